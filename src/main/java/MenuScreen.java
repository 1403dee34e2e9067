import javax.microedition.lcdui.Graphics;

/**
* Диалог подтверждения выхода из игры.
*/
public final class MenuScreen extends Menu
{
  /**
  * Конструктор.
  *
  */
  public MenuScreen(Screen parent)
  {
    super(parent);
  }

  /* (non-Javadoc)
  * @see Screen#render
  */
  public final void render(Graphics g)
  {
    try
    {
      // Вызываем метод предка
      super.render(g);
      // Рисуем сообщение
      FontRenderer.drawText(NiMidlet.FONT_BLUE, "ДЕЙСТВИТЕЛЬНО", 88, 124, 2, g);
      FontRenderer.drawText(NiMidlet.FONT_BLUE, "ВЫЙТИ?", 88, 136, 2, g);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /* (non-Javadoc)
  * @see Screen#reset()
  */
  public final void reset()
  {
    // Вызываем метод предка
    super.reset();

    // Выбраем пункт по умолчанию
    selectItem(yesOption);
  }

  /* (non-Javadoc)
  * @see Menu#createCommands
  */
  public final void createCommands()
  {
    try
    {
      // Пункт "выход"
      yesOption = new Actor()
      {
        {
          // Every item created here raises the shared Menu.itemCount, so createCommands must run
          // once per menu.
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
      // Пункт "без изменений"
      noOption = new Actor()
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

      // Инициализируем основные параметры меню
      startY = 159;
      spacing = 15;
      // Добавляем пункты меню
      addItem(yesOption);
      addItem(noOption);
      // Вызываем метод предка
      super.createCommands();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /* (non-Javadoc)
  * @see Menu#onSelect
  */
  public final void onSelect(Actor item)
  {
    // Если это пункт выхода
    if (item == yesOption)
    {
      // Settings are saved before the game stops and the midlet exits, because nothing after exit
      // can save them.
      Settings.save();
      // Выходим из игры
      NiMidlet.Game.stop();
      NiMidlet.Instance.exit();
      return;
    }

    // Если это пункт отказа
    if (item == noOption)
    {
      // Закрываем диалог
      close();
      return;
    }
  }

  /** Пункт ДА. */
  private Actor yesOption;
  /** Пункт НЕТ. */
  private Actor noOption;
}
