/**
 * The main menu: each item opens one of the screens that NiMidlet holds.
 */
public final class MainMenu extends Menu
{
	private Actor playItem;
	private Actor soundItem;
	private Actor recordItem;
	private Actor helpItem;
	private Actor aboutItem;
	private Actor exitItem;

	public MainMenu(Screen parent)
	{
		super(parent);
	}

	public final void createCommands()
	{
		// Items sit at y 70, 85, 100 and so on in creation order. The menu test reads the mark at
		// 70 + n * 15.
		startY = 70; spacing = 15;
		playItem = newItem("ИГРАТЬ");
		soundItem = newItem("ЗВУК");
		recordItem = newItem("РЕКОРД");
		helpItem = newItem("ПОМОЩЬ");
		aboutItem = newItem("ОБ ИГРЕ");
		exitItem = newItem("ВЫХОД");
		// This call puts the mark back on the first item, ИГРАТЬ.
		super.createCommands();
	}

	private Actor newItem(String label)
	{
		Actor item = new Actor();
		// This counter is shared by every menu, not just this one.
		Menu.itemCount++;
		item.label = label;
		addItem(item);
		return item;
	}

	public final void onSelect(Actor item)
	{
		if (item == playItem)
		{	// a game not yet begun starts its first level, one in progress resumes
			if (!NiMidlet.Game.hasPlayed)
			{
				NiMidlet.Game.startLevel();
			}
			NiMidlet.Game.show();
		}
		else if (item == soundItem)
		{
			NiMidlet.MenuSound.show();
		}
		else if (item == recordItem)
		{
			NiMidlet.MenuHighScore.show();
		}
		else if (item == helpItem)
		{
			NiMidlet.Help.show();
		}
		else if (item == aboutItem)
		{
			NiMidlet.About.show();
		}
		else if (item == exitItem)
		{
			NiMidlet.MenuExit.show();
		}
	}
}
