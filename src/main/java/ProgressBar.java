import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* Прогресс-бар с индикатором.
*/
public final class ProgressBar
{
  /**
  * Конструктор.
  *
  */
  public ProgressBar(Image[] images)
  {
    // Чтение набора параметров
    for (int image = 0; image < COUNT; image++)
    {
      // A missing array or missing entries leave the slot null. A non-null array must hold at
      // least COUNT entries.
      if ((images != null) && (images[image] != null))
      {
        this.images[image] = images[image];
      }
    }

    // Инициализация спрайта
    sprite = new Animation(1);

    try
    {
      // Slot SPRITE_IMAGE must be present. A failure is only printed.
      sprite.setFrame(0, this.images[SPRITE_IMAGE]);
      sprite.anchor = Graphics.HCENTER | Graphics.VCENTER;
    }
    catch (Exception e)
    { e.printStackTrace(); }
  }

  /**
  * Продвижение состояния полосы прогресса.
  *
  */
  public final void update()
  {
    // Продвигаем анимацию
    sprite.update();

    // Если анимация перемещения блока закончена
    if ((sprite.moving == false) && (running == true))
    {
      // done is raised once per start. Clearing running keeps later updates from raising it
      // again.
      done = true;
      running = false;
    }
  }

  /**
  * Отображение полосы прогресса.
  *
  * @param g Графическое устройство.
  */
  public final void render(Graphics g)
  {
    // Вычисление координат боковых частей полосы
    int left = (centerX - (width / 2));
    int right = (centerX + (width / 2));

    // Рисование торцов полос
    g.drawImage(images[LEFT_CAP], left, y, Graphics.VCENTER | Graphics.LEFT);
    g.drawImage(images[RIGHT_CAP], right, y, Graphics.VCENTER | Graphics.RIGHT);

    // Рисование левой части полосы
    for (int x = (left + images[LEFT_CAP].getWidth()); x < sprite.currentX; x += images[LEFT_FILL].getWidth())
    {
      g.drawImage(images[LEFT_FILL], x, y, Graphics.VCENTER | Graphics.LEFT);
    }

    // Рисование правой части полосы
    for (int x = sprite.currentX; x < (right - images[RIGHT_CAP].getWidth()); x += images[MID_FILL].getWidth())
    {
      g.drawImage(images[MID_FILL], x, y, Graphics.VCENTER | Graphics.LEFT);
    }

    // Рисование спрайта индикатора
    sprite.paint(g);
  }

  /**
  * Начало воспроизведения прогрессбара.
  *
  */
  public final void start(long millis)
  {
    startTime = millis;
    done = false;
    running = true;
    // The 0 ms move snaps the indicator to the right end first. The second call then slides it to
    // the left end over startTime ms.
    sprite.moveTo((centerX + (width / 2)), y, 0);
    sprite.moveTo((centerX - (width / 2)), y, startTime);
  }

  /**
   * The counter hands out slots in declaration order, 0 to 4, so COUNT is 5 and the images array
   * must follow this order.
   */
  private static int counter = 0;
  /** Номер изображения левой части заготовки индикатора. */
  public static final int LEFT_CAP = counter++;
  /** Номер изображения правой части заготовки индикатора. */
  public static final int RIGHT_CAP = counter++;
  /** Номер изображения центральной части индикатора. */
  public static final int MID_FILL = counter++;
  /** Номер изображения левой части индикатора. */
  public static final int LEFT_FILL = counter++;
  /** Номер изображения перемещающейся части индикатора. */
  public static final int SPRITE_IMAGE = counter++;
  /** Размер массива параметров индикатора. */
  public static final int COUNT = counter;

  /** Массив приложенных графических ресурсов. */
  private Image[] images = new Image[COUNT];
  /** Подключенный спрайт для изменяющейся части индикатора.  */
  private Animation sprite;
  /** Время запуска. */
  private long startTime;
  /** Ширина индикатора. */
  public int width;
  /** Координата X центра индикатора. */
  public int centerX;
  /** Координата Y индикатора. */
  public int y;
  /** Признак выполняющейся индикации. */
  public boolean running;
  /** Признак завершения индикации. */
  public boolean done;
}
