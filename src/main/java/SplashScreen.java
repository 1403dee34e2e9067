import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* Экран-заставка с последовательностью изображений.
*/
public final class SplashScreen extends Screen
{
  /**
  * Конструктор.
  *
  * @param parent Родительский диалог.
  */
  public SplashScreen(Screen parent)
  {
    super(parent);
  }

  /** {@inheritDoc} */
  public final void reset()
  {
    imageIndex = 0;
    elapsedTime = 0;
  }

  /** {@inheritDoc} */
  public final void unload()
  {
    image = null;
    System.gc();
  }

  /** {@inheritDoc} */
  public final void update()
  {
    // Увеличиваем время прошедшее после отображения диалога
    elapsedTime += MainCanvas.deltaTime;

    // Each picture shows for frameDuration ms. After the last one the screen closes.
    if (elapsedTime >= frameDuration)
    {
      imageIndex++;

      if (imageIndex >= imagePaths.length)
      {
        close();
      }

      elapsedTime = 0;
      // Clearing the image makes render load the next path lazily. After close, imageIndex may
      // equal the array length.
      image = null;
    }

    // Key presses are dropped every frame, so the splash cannot be skipped and no press carries
    // over to the next screen.
    MainCanvas.clearKeys();
  }

  /** {@inheritDoc} */
  public final void render(Graphics g)
  {
    try
    {
      if (image == null)
      {
        image = Image.createImage(imagePaths[imageIndex]);
      }
    } catch (Exception e)
    { e.printStackTrace(); }

    if (image != null)
    {
      g.drawImage(image, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
    }
  }

  /** Список изображений. */
  private String[] imagePaths =
  {
    "/176/sp_ms.png",
    "/176/sp_ts2.png"
  };
  /** Текущее изображение экрана. */
  private int imageIndex;
  /** Полноэкранное изображение. */
  private Image image;
  /** Прошедшее время с отображения диалога. */
  private long elapsedTime;
  /** Длительность отображения фрейма экрана-заставки. */
  public long frameDuration;
}
