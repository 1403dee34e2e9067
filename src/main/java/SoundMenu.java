/*
 * Offers a yes/no choice that sets Settings.soundEnabled. createCommands builds the two items and
 * must run before onEnter, because onEnter highlights the item that matches the current setting.
 * Choosing either item goes through activate to onSelect, which stores the choice and returns to
 * the parent screen.
 */
import javax.microedition.lcdui.Graphics;

public final class SoundMenu extends Menu
{
	private Actor soundOnItem;
	private Actor soundOffItem;

	public SoundMenu(Screen parent)
	{
		super(parent);
	}

	public final void draw(Graphics g)
	{
		try {
			super.draw(g);

			FontRenderer.drawText(NiMidlet.FONT_BLUE,
				"ВКЛЮЧИТЬ", 88, 124, 2,
				g);
			FontRenderer.drawText(NiMidlet.FONT_BLUE,
				"ЗВУК", 88, 136,
				2, g);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

 	public final void onEnter()
	{
		super.onEnter();
		selectItem(Settings.soundEnabled ? soundOnItem : soundOffItem);
	}

	public final void createCommands()
	{
		try
		{	// add items
			soundOnItem = new Actor()
			{
				{
					// Raises the shared Menu.itemCount once for each item as it is constructed.
					Menu.itemCount++;
					enabled = true;
					label = "ДА";
				}

				public final void activate()
				{
					if (menu != null)
					{
						menu.onSelect(this);
					}
				}
			};
			soundOffItem = new Actor()
			{
				{
					Menu.itemCount++;
					enabled = true;
					label = "НЕТ";
				}

				public final void activate()
				{
					if (menu != null)
					{
						menu.onSelect(this);
					}
				}
			};

			// set parent items
			startY = 159; spacing = 15;
			// startY and spacing are assigned before the items are added and before the base
			// createCommands runs.
			addItem(soundOnItem); addItem(soundOffItem);
			super.createCommands();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void onSelect(Actor item)
	{
		if (item == soundOnItem)
		{	// sound on
			Settings.soundEnabled = true;
		}
		else if (item == soundOffItem)
		{	// sound off
			Settings.soundEnabled = false;
		}
		// Returns to the parent screen whichever item was chosen.
		back();
	}
}
