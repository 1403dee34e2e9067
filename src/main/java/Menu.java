import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A screen with a column of items: each label is drawn at startY + n * spacing, up and down move
 * the mark, fire hands the marked item to its activate, which calls onSelect.
 */
abstract public class Menu extends Screen
{
	// items created by all menus
	public static int itemCount = 0;

	// layout
	public int startY = 0;
	public int spacing = 0;

	private Vector items = new Vector();
	private int selected = 0;

	public Menu(Screen parent)
	{
		super(parent);
	}

	public void createCommands()
	{
		// Each rebuild puts the mark back on the first item.
		selected = 0;
	}

	public void addItem(Actor item)
	{
		item.menu = this;
		items.addElement(item);
	}

	public void selectItem(Actor item)
	{
		// An item not in this menu gives -1, and no item is then marked.
		selected = items.indexOf(item);
	}

	public void onSelect(Actor item)
	{
	}

	public void update()
	{
		// With no items, no key is consumed.
		if (items.isEmpty())
		{
			return;
		}
		// the mark wraps around at either end
		if (MainCanvas.consumeKey(Canvas.UP))
		{
			// Adding the size first keeps the value non-negative. With 6 items, 0 goes to 5.
			selected = (selected + items.size() - 1) % items.size();
		}
		else if (MainCanvas.consumeKey(Canvas.DOWN))
		{
			selected = (selected + 1) % items.size();
		}
		else if (MainCanvas.consumeKey(Canvas.FIRE))
		{
			((Actor)items.elementAt(selected)).activate();
		}
	}

	public void render(Graphics g)
	{
		for (int i = 0; i < items.size(); i++)
		{
			int y = startY + i * spacing;
			if (i == selected)
			{	// mark
				g.setColor(0x203060);
				// The bar starts 2 pixels above the label and is one spacing tall.
				g.fillRect(0, y - 2, 176, spacing);
			}
			FontRenderer.drawText(NiMidlet.FONT_BLUE, ((Actor)items.elementAt(i)).label, 88, y, 2, g);
		}
	}
}
