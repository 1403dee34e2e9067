import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* Экран с титрами.
*/
public final class CreditsScreen extends Screen
{
  /**
  * Конструктор.
  *
  * @param parent Родительский диалог.
  */
  public CreditsScreen(Screen parent)
  {
    super(parent);

    pages = new String[][]
    {
    {"РАЗРАБОТКА:", ""},
    {"РАЗРАБОТЧИК:", "ИВАНОВ ПЁТР", "",
     "ГЕЙМДИЗАЙН:", "СМИРНОВ ИГОРЬ", "",
     "ГРАФИКА:", "КУЗНЕЦОВ ЮРИЙ"},
    };

    try
    {
      logoImage = Image.createImage("/176/ab_1.png");
    }
    catch (Exception e)
    { e.printStackTrace(); }
  }

  /** {@inheritDoc} */
  public final void reset()
  {
    // Вызываем метода предка
    super.reset();
    // Сбрасываем индекс страницы
    pageIndex = 0;
  }

  /** {@inheritDoc} */
  public final void update()
  {
    // Если была нажата клавиша
    if (MainCanvas.consumeAnyKey())
    {
      // Переходим на следующую страниц или заканчиваем показ
      pageIndex++;
    }

    // Если текущий индекс выходит за границы массива доступных страниц
    if (pageIndex >= pages.length)
    {
      // Закрываем экран
      close();
      return;
    }
  }

  /** {@inheritDoc} */
  public final void render(Graphics g)
  {
    if (image != null)
    {
      g.drawImage(image, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
    }

    // Выбираем соответствующую страницу
    String[] page = ((pageIndex < pages.length) ? pages[pageIndex] : null);
    // Вычисляем Y-позицию
    int y = (208 - (((page != null) ? page.length : 0) * (lineHeight + lineSpacing)) - 5);

    if ((pageIndex == 0) && (logoImage != null))
    {
      // On the first page the text is raised by the logo height plus a 20 px gap, and the logo is
      // then drawn under the last line.
      y -= (logoImage.getHeight() + 20);
    }

    // Рисуем страницу
    for (int line = 0; (page != null) && (line < page.length); line++)
    {
      FontRenderer.drawText(NiMidlet.FONT_BLUE, page[line], 88, y, 2, g);
      y += (lineHeight + lineSpacing);
    }

    if ((pageIndex == 0) && (logoImage != null))
    {
      g.drawImage(logoImage, 88, y, Graphics.HCENTER | Graphics.TOP);
    }
  }

  /** Графическое изображение. */
  public Image image = null;
  /** Высота строки текста. */
  private int lineHeight = 9;
  /** Расстояние между строками текста. */
  public int lineSpacing = 1;
  /** Набор страниц с текстом. */
  private String[][] pages = null;
  /** Индикатор текущей страницы. */
  private int pageIndex = 0;
  /** Логотип создателей. */
  private Image logoImage;
}
