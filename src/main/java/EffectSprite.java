import javax.microedition.lcdui.Graphics;

/**
 * A board tile. It moves in 22-pixel grid cells, keeps the cell it is moving to in gridX and
 * gridY, and draws its type's picture, or its type's blast while the glitter plays.
 */
public class EffectSprite extends Actor
{
	// tile types
	private static int typeCounter = 0;
	/**
	 * Types number 0 to TYPE_COUNT - 1 in declaration order, and each selects a sequence in images
	 * and blasts. Reordering these lines renumbers the types.
	 */
	public static final int TYPE_RING = typeCounter++;
	public static final int TYPE_HEART = typeCounter++;
	public static final int TYPE_INAN = typeCounter++;
	public static final int TYPE_CROSS = typeCounter++;
	public static final int TYPE_CRYSTAL = typeCounter++;
	public static final int TYPE_DROP = typeCounter++;
	public static final int TYPE_COUNT = typeCounter;

	private static final int CELL_SIZE = 22;

	// cell the tile is moving to
	public int gridX = 0, gridY = 0;
	// type
	public int index;

	private FrameSequence images;
	private FrameSequence blasts;

	// glitter
	private boolean glittering = false;
	private long glitterTime;

	public EffectSprite(FrameSequence images, FrameSequence blasts, int index)
	{
		this.images = images;
		this.blasts = blasts;
		this.index = index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void moveTo(int gx, int gy, long time)
	{
		// The cell is recorded at once, while the drawn position only reaches it over the move.
		// For example, cell (2, 3) targets pixel (44, 66).
		gridX = gx;
		gridY = gy;
		super.moveTo(gx * CELL_SIZE, gy * CELL_SIZE, time);
	}

	public void startEffect()
	{	// the blast sequence plays once
		glittering = true;
		// Starting again during a glitter replays the blast from its first frame.
		glitterTime = 0;
	}

	public void update()
	{
		super.update();
		if (glittering)
		{
			glitterTime += MainCanvas.deltaTime;
			// The glitter ends on the first update at or past this type's blast duration.
			glittering = glitterTime < blasts.getDuration(index);
		}
	}

	public void paint(Graphics g)
	{
		g.drawImage(glittering ? blasts.getFrame(index, glitterTime) : images.getFrame(index, 0),
			currentX, currentY, Graphics.TOP | Graphics.LEFT);
	}
}
