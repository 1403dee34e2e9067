import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Entry point of the app. It holds the shared screens, the resource paths and a seeded random
 * generator that the rest of the game reads through static members.
 */
public class NiMidlet extends MIDlet
{
	public static NiMidlet Instance = null;

	// main loop thread
	private Thread gameThread = null;

	// menu screens
	public static MainMenu MenuMain;
	public static RecordScreen MenuHighScore;
	public static SoundMenu MenuSound;
	public static MenuScreen MenuExit;
	public static SplashScreen Splash;
	public static HelpScreen Help;
	public static CreditsScreen About;
	public static PlayScreen Game;
	public static LoadingScreen Girl;

	// resource paths
	public static final String PATH_IMAGE = "/176";
	public static final String PATH_MIDI = "/midi";

	// fonts and colors
	private static int fontCounter = 0;
	/**
	 * Each font id takes the next fontCounter value, so FONT_COUNT must stay declared after the
	 * last font id to count them all.
	 */
	public static final int FONT_BLUE = fontCounter++;
	public static final int FONT_COUNT = fontCounter;

	public static final long LEVEL_END_WAIT_TIME = 2000;

	// effects constants
	public static final int FLYING_TEXT_COUNT = 5;
	public static final int STAR_COUNT = 10;
	public static final int STAR_BIG_COUNT = 3;

	public NiMidlet()
	{
		// Set first, because resource loading and sound players call NiMidlet.Instance.getClass()
		// to open resources.
		Instance = this;

		// init random number generator
		setSeed(System.currentTimeMillis());

		// init engine
		new MainCanvas();
		new FontRenderer(FONT_COUNT);

		// screens, each created once; the main menu's children go back to it
		MenuMain = new MainMenu(null);
		Splash = new SplashScreen(MenuMain);
		Game = new PlayScreen(MenuMain);
		// saved progress is read before any screen shows it
		Game.loadScore();
		Girl = new LoadingScreen(Game);
		MenuSound = new SoundMenu(MenuMain);
		MenuHighScore = new RecordScreen(MenuMain);
		Help = new HelpScreen(MenuMain);
		About = new CreditsScreen(MenuMain);
		MenuExit = new MenuScreen(MenuMain);
		MenuMain.createCommands();
		MenuSound.createCommands();
		MenuExit.createCommands();
		Splash.frameDuration = 1500;

		try
		{
			// one glyph for each character of the game's texts, side by side in 7x9 cells
			String glyphs = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ0123456789:?%,.#";
			int[] glyphxy = new int[glyphs.length() * 4];
			for (int i = 0; i < glyphs.length(); i++)
			{
				glyphxy[i * 4] = i * 7 + 1;
				glyphxy[i * 4 + 1] = 1;
				glyphxy[i * 4 + 2] = 7;
				glyphxy[i * 4 + 3] = 9;
			}
			FontRenderer.defineFont(FONT_BLUE, glyphs.toCharArray(), glyphxy,
				Image.createImage(PATH_IMAGE + "/font_blue.png"));
			FontRenderer.setFontSpacing(FONT_BLUE, 9, 4);

			// the button under ПРОДОЛЖИТЬ
			Girl.sprite = new Animation(1);
			Girl.sprite.setFrame(0, Image.createImage(PATH_IMAGE + "/bt_next.png"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Splash.show();
	}

	public void exit()
	{
		try
		{
			// MIDP does not call destroyApp after notifyDestroyed, so the app runs its own
			// shutdown before signalling the platform.
			destroyApp(true);
			notifyDestroyed();
		}
		catch(Exception e)
		{
			System.out.println("exit() Error");
			e.printStackTrace();
		}
	}

	/* common app methods */
	private static long randomSeed;

	public void startApp()
	{
		if (MainCanvas.instance != null)
		{
			if (gameThread == null)
			{
				//starting the app by first run, start thread
				gameThread = new Thread(MainCanvas.instance);
				// gameThread also serves as the first-run flag: a non-null thread means a later
				// startApp resumes instead of starting.
				Display.getDisplay(this).setCurrent(MainCanvas.instance);
				gameThread.start();
			}
			else
			{
				//restarting the app after it was paused: just resume the thread
				MainCanvas.resume();
			}
		}
	}

	public void pauseApp()
	{
		if (MainCanvas.instance != null)
		{
			MainCanvas.pause();
		}
	}

	public void destroyApp(boolean unconditional)
	{
		if (MainCanvas.instance != null)
		{
			MainCanvas.stop();
		}

		// With instance cleared, any later startApp call does nothing.
		MainCanvas.instance = null;
		gameThread = null;

		NiMidlet.Instance = null;
		System.gc();
	}

	public static void setSeed(long seed)
	{
		// Same scramble and 48-bit mask as java.util.Random, so a given seed yields the same
		// sequence as new Random(seed).
		randomSeed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
	}

	public static int getRandomInt()
	{
		return nextRandomBits(32);
	}

	public static int getRandomInt(int max)
	{
		// A power-of-two max takes the high bits by scaling. For example, max 8 gives the top 3 of
		// 31 bits, which avoids the short-period low bits.
		if ((max & -max) == max)
		{
			return (int)((max * (long)nextRandomBits(31)) >> 31);
		}
		int bits, val;
		// This retries when bits - val + (max - 1) overflows to negative, meaning bits fell in the
		// last partial block of 2^31. That keeps every value equally likely. max must be positive.
		do
		{
			bits = nextRandomBits(31);
			val = bits % max;
		}
		while (bits - val + (max - 1) < 0);
		return val;
	}

	private static int nextRandomBits(int bits)
	{
		randomSeed = (randomSeed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
		// Returns the top `bits` bits of the 48-bit state.
		return (int)(randomSeed >>> (48 - bits));
	}

	/* resource methods */
	public static void loadImageRes(Image[] images, boolean[] select,
		String resourceName)
	{
		// Resource layout: an int count, then count int sizes, then the image blobs in the same
		// order. Entries beyond images.length are never read.
		DataInputStream dis = new DataInputStream(NiMidlet.Instance.getClass().
			getResourceAsStream(resourceName));
		try
		{
			int len;
			int[] sizes = new int[len = dis.readInt()];

			// read image sizes
			for (int i = 0; i < len; i++)
			{
				sizes[i] = dis.readInt();
			}

			// Unselected images are dropped before any decoding starts, so their memory can be
			// reclaimed before new images are created. select must cover min(len, images.length)
			// entries.
			if (select != null)
			{
				// remove unused previous images
				for (int i = 0; i < len && i < images.length; i++)
				{
					if (select[i])
					{	// image is selected
						continue;
					}

					if (images[i] != null)
					{	// selection and image differ ->
						// remove image from list
						images[i] = null;
					}
				}
			}

			System.gc();

			// read new images
			for (int i = 0; i < len && i < images.length; i++)
			{
				if (select != null)
				{	// use selection
					if (select[i])
					{	// image is selected
						if (images[i] != null)
						{	// already in memory -> skip
							// Skipping by the recorded size keeps the stream aligned on the next
							// blob.
							dis.skipBytes(sizes[i]);
							continue;
						}
						else
						{	// not in list -> read
							images[i] = readImage(dis, sizes[i]);
						}
					}
					else
					{	// image is not selected -> skip
						dis.skipBytes(sizes[i]);
						images[i] = null;
						continue;
					}
				}
				else
				{	// read all
					images[i] = readImage(dis, sizes[i]);
				}
			}

			// On an exception the remaining slots keep their previous contents.
			dis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		System.gc();
	}

	private static Image readImage(DataInputStream dis, int size)
	{
		byte[] imageBuffer = new byte[size];
		try
		{
			dis.readFully(imageBuffer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Blobs of 10 bytes or fewer are treated as empty slots and yield null.
		return (size > 10) ? Image.createImage(imageBuffer, 0,
			size) : null;
	}
}
