import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's one Canvas and its loop: each frame sets the clock, updates the current screen and
 * paints it. Keys pressed between frames wait until a screen consumes them.
 */
public final class MainCanvas extends Canvas implements Runnable
{
	/**
	 * This is the most recently constructed canvas.
	 */
	public static MainCanvas instance = null;

	// clock of the current frame and ms since the previous one
	public static long now = 0;
	public static long deltaTime = 0;

	static Screen screen = null;
	private static boolean running = false;
	private static boolean paused = false;

	// keys pressed and not yet consumed or cleared, each as {key code, game action}
	private static Vector keys = new Vector();

	public MainCanvas()
	{
		instance = this;
		setFullScreenMode(true);
	}

	public void run()
	{
		running = true;
		now = System.currentTimeMillis();
		while (running)
		{
			frame(System.currentTimeMillis());
			try
			{
				// The sleep is added to the frame's own work, so deltaTime is measured from the
				// clock rather than assumed to be 30.
				Thread.sleep(30);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	// one frame of the loop at the given clock time
	void frame(long time)
	{
		// While paused the clock still moves, so resuming brings no jump in deltaTime.
		deltaTime = paused ? 0 : time - now;
		now = time;
		// A paused frame neither updates nor paints.
		if (paused)
		{
			return;
		}
		// An exception from a screen is printed, and the loop goes on with the next frame.
		try
		{
			if (screen != null)
			{
				screen.update();
			}
			renderFrame(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void setScreen(Screen s)
	{
		// The old screen's onExit runs before the new screen's onEnter. With null, paint only
		// clears to black.
		if (screen != null)
		{
			screen.onExit();
		}
		screen = s;
		if (screen != null)
		{
			screen.onEnter();
		}
	}

	public static void pause()
	{
		paused = true;
	}

	public static void resume()
	{
		paused = false;
	}

	public static void stop()
	{
		running = false;
	}

	public void renderFrame(boolean wait)
	{
		repaint();
		if (wait)
		{
			// serviceRepaints blocks until paint has run, so the next update never overlaps
			// painting.
			serviceRepaints();
		}
	}

	protected void paint(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (screen != null)
		{
			screen.draw(g);
		}
	}

	protected void keyPressed(int keyCode)
	{
		int action = 0;
		// For a code with no game action, getGameAction may throw, and the action then stays 0.
		try
		{
			action = getGameAction(keyCode);
		}
		catch (Exception e)
		{
		}
		// The game asks the player for 5, which has no game action of its own.
		if (keyCode == KEY_NUM5)
		{
			action = FIRE;
		}
		// Presses queue in order and stay until consumed or cleared.
		keys.addElement(new int[] {keyCode, action});
	}

	public static boolean consumeKey(int key)
	{
		for (int i = 0; i < keys.size(); i++)
		{
			int[] k = (int[])keys.elementAt(i);
			// Either field matches, so consumeKey(FIRE) also takes a 5 press. The earliest match
			// is removed.
			if (k[1] == key || k[0] == key)
			{
				keys.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	public static boolean consumeAnyKey()
	{
		if (keys.isEmpty())
		{
			return false;
		}
		// This removes the oldest press.
		keys.removeElementAt(0);
		return true;
	}

	public static void clearKeys()
	{
		keys.removeAllElements();
	}
}
