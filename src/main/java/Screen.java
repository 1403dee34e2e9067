/*
 * Base for the game's screens: show makes this screen current through MainCanvas.setScreen, while
 * back and close hand control to the parent fixed at construction. onEnter, onExit and draw
 * forward to the empty reset, unload and render hooks for subclasses to override.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

abstract public class Screen implements CommandListener
{
	private Screen parent = null;

	public Screen(Screen p)
	{	// set parent screen
		parent = p;
	}

	public final void show()
	{	// make this the current screen
		MainCanvas.setScreen(this);
	}

	public final void back()
	{	// request back
		MainCanvas.setScreen(parent);
	}

	public final void close()
	{
		back();
	}

	public void onEnter()
	{
		reset();
	}

	public void onExit()
	{
		unload();
	}

	public void reset()
	{
	}

	public void unload()
	{
	}

	public abstract void update();

	public void draw(Graphics g)
	{
		render(g);
	}

	public void render(Graphics g)
	{
	}

	public void commandAction(Command c, Displayable d)
	{
	}
}
