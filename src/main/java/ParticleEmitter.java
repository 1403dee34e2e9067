import javax.microedition.lcdui.Graphics;

/**
 * A burst of star particles from originX, originY. Each particle takes a star colour and a random
 * direction and moves one step every stepTime ms, so after baseLife ms it is up to spread pixels
 * away; then all have died.
 */
public final class ParticleEmitter
{
	public int originX;
	public int originY;
	public int spread;
	public long baseLife;
	public long stepTime;

	private FrameSequence stars;
	private Animation[] particles;
	private int[] stepX;
	private int[] stepY;
	private long age;

	public ParticleEmitter(int count, FrameSequence stars)
	{
		this.stars = stars;
		particles = new Animation[count];
		stepX = new int[count];
		stepY = new int[count];
	}

	public void spawn()
	{
		age = 0;
		// stepTime must be nonzero and no greater than baseLife. Otherwise steps is 0 and the
		// divisions below throw. For example, 600 / 100 = 6 steps.
		long steps = baseLife / stepTime;
		for (int i = 0; i < particles.length; i++)
		{
			particles[i] = new Animation(stars);
			particles[i].selectSequence(NiMidlet.getRandomInt(stars.frameNum));
			particles[i].anchor = Graphics.HCENTER | Graphics.VCENTER;
			particles[i].moveTo(originX, originY, 0);
			// The offset lies in [-spread, spread] and is divided by steps, truncating toward 0.
			// With spread 20, 6 steps and an offset of 17, each step is 2, so the particle ends 12
			// pixels away.
			stepX[i] = (int)((NiMidlet.getRandomInt(2 * spread + 1) - spread) / steps);
			stepY[i] = (int)((NiMidlet.getRandomInt(2 * spread + 1) - spread) / steps);
		}
	}

	public void update()
	{
		age += MainCanvas.deltaTime;
		for (int i = 0; i < particles.length; i++)
		{
			Animation p = particles[i];
			// A new step starts only after the previous one has finished.
			if (!p.moving)
			{	// next step
				p.moveTo(p.currentX + stepX[i], p.currentY + stepY[i], stepTime);
			}
			p.update();
		}
	}

	public boolean isActive()
	{
		// This depends on age alone, not on where the particles are.
		return age < baseLife;
	}

	public void render(Graphics g)
	{
		for (int i = 0; i < particles.length; i++)
		{
			particles[i].paint(g);
		}
	}
}
