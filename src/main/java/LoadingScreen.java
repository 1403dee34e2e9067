import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* Экран с картинкой между уровнями: за каждый пройденный уровень открывается ещё одна секция.
*/
public final class LoadingScreen extends Screen
{
  /**
  * Конструктор.
  *
  * @param parent Родительский диалог.
  */
  public LoadingScreen(Screen parent)
  {
    super(parent);
  }

  /** {@inheritDoc} */
  public final void reset()
  {
    elapsedTime = 0;

    if (sprite != null)
    {
      // Parks the button at the lower position at once (0 ms), and the next leg of the bounce goes
      // up.
      sprite.moveTo(0, lowerY, 0);
      movingUp = false;
    }
  }

  /** {@inheritDoc} */
  public final void unload()
  {
    // Dropping the image makes render reload the current picture, which may have changed through
    // imageIndex.
    pictureImage = null;
    System.gc();
  }

  /** {@inheritDoc} */
  public final void update()
  {
    // Увеличиваем время прошедшее после отображения диалога
    elapsedTime += MainCanvas.deltaTime;

    // Если спрайт содержит изображение
    if (sprite != null)
    {
      // Продвигаем анимацию
      sprite.update();

      // Если анимация перемещения блока завершена
      if (sprite.moving == false)
      {
        // Each time the sprite stops moving, a new 500 ms leg starts, alternating
        // between y 188 and 198.
        movingUp = !movingUp;

        // Если это очередной цикл перемещения наверх
        if (movingUp == true)
        {
          sprite.moveTo(0, upperY, 500);
        }
        else
        {
          // Перемещаем на нижнюю позицию
          sprite.moveTo(0, lowerY, 500);
        }
      }
    }

    // Keys only close the screen after 3 s. Before that, or when nothing was pressed, they are
    // cleared below, so an early press is not kept for later.
    if ((elapsedTime >= 3000) && (MainCanvas.consumeAnyKey()))
    {
      // Возвращаемся обратно
      close();
      return;
    }

    // По умолчанию
    MainCanvas.clearKeys();
  }

  /** {@inheritDoc} */
  public final void render(Graphics g)
  {
    try
    {
      if (tileImage == null)
      {
        tileImage = Image.createImage("/176/gl_tile.png");
      }

      if (pictureImage == null)
      {
        pictureImage = Image.createImage("/176" + imagePaths[imageIndex]);
      }
    } catch (Exception e)
    { e.printStackTrace(); }

    // Заполняем фон нужными изображениями
    for (int tileY = 0; tileY < 208; tileY += tileImage.getHeight())
    {
      for (int tileX = 0; tileX < 176; tileX += tileImage.getWidth())
      {
        g.drawImage(tileImage, tileX, tileY, Graphics.LEFT | Graphics.TOP);
      }
    }

    int index = 0;

    int prevClipX = g.getClipX();
    int prevClipY = g.getClipY();
    int prevClipW = g.getClipWidth();
    int prevClipH = g.getClipHeight();

    for (int y = 0, cellY = 0; y < 4; y++)
    {
      for (int x = 0, cellX = 0; x < 3; x++)
      {
        // Splits the image into a 3x4 grid and hands the rounding remainder to later cells. For
        // width 176 the widths are 58, 59 and 59, which add up to 176.
        int w = (pictureImage.getWidth() - cellX) / (3 - x);
        int h = (pictureImage.getHeight() - cellY) / (4 - y);

        index++;

        // Cells appear in row order, left to right, as advance raises visibleTiles from 1 to 12.
        if (index <= visibleTiles)
        {
          g.drawRegion(pictureImage, cellX, cellY, w, h, 0, cellX, cellY, Graphics.TOP | Graphics.LEFT);
        }

        cellX += w;
      }

      cellY += (pictureImage.getHeight() - cellY) / (4 - y);
    }

    if ((elapsedTime >= 3000) && (sprite != null))
    {
      sprite.paint(g);
      FontRenderer.drawText(NiMidlet.FONT_BLUE, "ПРОДОЛЖИТЬ", 88, sprite.currentY - 4, 2, g);
    }
  }

  /**
  * Уровень пройден: открывается ещё одна секция.
  */
  public final void onLevelWon()
  {
    advance();
  }

  /**
  * Начало уровня: показ экрана с картинкой.
  */
  public final void onLevelStart()
  {
    show();
  }

  /**
  * Увеличение прогресса загрузки.
  *
  */
  public final void advance()
  {
    visibleTiles++;

    // After all 12 cells are shown, the next picture of the five starts with one cell visible. The
    // index wraps to 0. pictureImage is not cleared here, so the new path is only loaded after
    // unload.
    if (visibleTiles > 12)
    {
      imageIndex++;

      if (imageIndex >= imagePaths.length)
      {
        imageIndex = 0;
      }

      visibleTiles = 1;
    }
  }

  /** Список изображений. */
  private String[] imagePaths =
  {
    "/g1.png",
    "/g2.png",
    "/g3.png",
    "/g4.png",
    "/g5.png"
  };
  /** Текущее изображение экрана. */
  public int imageIndex;
  /** Полноэкранное изображение. */
  private Image pictureImage;
  /** Графика заднего фона. */
  private Image tileImage;
  /** Количество видимых секций. */
  public int visibleTiles;
  /** Прошедшее время с отображения диалога. */
  private long elapsedTime;
  /** Спрайт для перемещения кнопки запуска игры. */
  public Animation sprite;
  /** Признак текущего цикла перемещения кнопки запуска игры. */
  private boolean movingUp;
  /** Верхняя позиция за экраном. */
  private int upperY = 188;
  /** Нижняя позиция за экраном на которую возвращается кнопка запуска игры. */
  private int lowerY = 198;
}
