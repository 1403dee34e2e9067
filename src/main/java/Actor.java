/**
 * Moves linearly from its current spot to a target over a duration, driven by
 * MainCanvas.deltaTime.
 */
public class Actor
{
	// position
	public int currentX = 0, currentY = 0;
	private int startX, startY;
	private int targetX, targetY;

	// time
	private long elapsed;
	public long duration;

	// animation
	public boolean moving = false;

	// menu item: its menu, label and state
	public Menu menu = null;
	public String label = null;
	public boolean enabled = true;

	public void activate()
	{
		if (menu != null)
		{
			menu.onSelect(this);
		}
	}

	public void update()
	{
		// Fixed-point scaling keeps the fraction of distance per ms. For start 0, target 3,
		// duration 750 and elapsed 250: 3 * 100000 / 750 = 400, times 250 = 100000, giving dx 1.
		final long precision = 100000;
		if (moving)
		{	// update time
			elapsed += MainCanvas.deltaTime;

			if (currentX != targetX)
			{
				// inter-frame
				int dx = (int)(
					((targetX - startX) * precision / duration * elapsed) /
					precision);
				// Overshoot snaps to the target, which ends the move.
				if (Math.abs(targetX - startX) < Math.abs(dx))
				{	// animation complete
					currentX = targetX;
				}
				else
				{	// animate
					currentX = startX + dx;
				}
			}
			if (currentY != targetY)
			{
				// inter-frame
				int dy = (int)(
					((targetY - startY) * precision / duration * elapsed) /
					precision);
				if (Math.abs(targetY - startY) < Math.abs(dy))
				{	// animation complete
					currentY = targetY;
				}
				else
				{	// animate
					currentY = startY + dy;
				}
			}

			moving = !(currentX == targetX && currentY == targetY);

			if (!moving)
			{
				duration = 0;
			}
		}
	}

	public void moveTo(int x, int y, long time)
	{	// start
		startX = currentX;
		startY = currentY;
		// target
		targetX = x;
		targetY = y;
		// No distance or time 0 snaps straight to the target without touching moving or duration.
		// So update never divides by a zero duration.
		if ((startX == targetX && startY == targetY) ||
			time == 0)
		{	// no go
			currentX = targetX;
			currentY = targetY;
			return;
		}
		// on the move ...
		moving = true;
		// reset time for anim
		elapsed = 0;
		// set duration
		duration = time;
	}
}
