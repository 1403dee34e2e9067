import javax.microedition.lcdui.Image;

/**
* Хранилище последовательности кадров анимации.
*/
public final class FrameSequence
{
  /** Кадры. Для каждая кадра может быть несколько изображений, переключающихся в виде под-кадров. */
  private Image[][] frames;
  /** Интервал воспроизведения для соответствующего кадра. По умолчанию - без ограничения. */
  private long[] durations;
  /** Размеры набора кадров. */
  private int frameCount;

  /**
  * Конструктор.
  *
  */
  public FrameSequence(int frameCount)
  {
    // Zero or a negative count leaves both arrays unallocated, so any later addFrames call needs a
    // positive count.
    this.frameCount = frameCount;
    if (this.frameCount > 0)
    {
      frames = new Image[this.frameCount][];
      durations = new long[this.frameCount];
    }
  }

  /**
  * Добавление кадра.
  *
  * @param frame Изображение.
  */
  public final void addFrame(int frameNumber, Image frame)
  {
    // The frame number is not used; the image goes into the next free slot, with duration 0 so it
    // never cycles.
    addFrames(new Image[] {frame}, 0);
  }

  /**
  * Добавление комбинированного кадра.
  *
  * @param frames   Изображения-кадры для смены без промежутков.
  * @param duration Интервал воспроизведения кадра (0 - без ограничений).
  */
  public final void addFrames(Image[] frames, long duration)
  {
    // Если ничего не пришло
    if ((frames == null) || (frames.length == 0))
    {
      return;
    }

    // Добавляем в конец списка
    this.frames[frameNum] = frames;
    // Post-increment keeps both arrays aligned on one slot. Adding more frames than the
    // constructor count overflows the arrays.
    this.durations[frameNum++] = duration;
  }

  /**
  * Получение времени, в течение которого воспроизводится анимация для заданного кадра.
  *
  * @param frameIndex Номер кадра.
  * @return в мсек.
  */
  public final long getDuration(int frameIndex)
  {
    try
    {
      // An index outside the sequence prints the exception and falls through to a duration of 0.
      return durations[frameIndex];
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // По умолчанию
    return 0;
  }

  /**
  * Получение нужного кадра из серии.
  *
  * @param frameIndex  Номер кадра.
  * @param currentTime Текущее время.
  */
  public final Image getFrame(int frameIndex, long currentTime)
  {
    // Если для кадра несколько изображений и задан интервал воспроизведения
    if ((frames[frameIndex].length > 1) && (durations[frameIndex] > 0))
    {
      // Получаем значение плоавющего времени в пределах интервала воспроизведения одного кадра
      long time = (currentTime % durations[frameIndex]);

      // Получаем интервал времени на один кадр
      long delta = (durations[frameIndex] / frames[frameIndex].length);

      // Если можно получить взаимно-однозначное соответствие
      if (delta > 0)
      {
        // Получаем номер кадра
        int j = (int)(((currentTime <= durations[frameIndex]) && (time <= 0) ? currentTime : time) / delta);

        // Если переходим за границы кадров
        if (j >= frames[frameIndex].length)
        {
          // The clamp is needed when the raw time equals the full duration. With duration 300 and
          // 3 images, delta is 100: time 250 gives j 2, but time 300 gives 300 / 100 = 3, which
          // becomes 2 here. Time 0 gives j 0.
          j--;
        }

        // Возвращаем кадр
        return frames[frameIndex][j];
      }
    }

    // По умолчанию
    return frames[frameIndex][0];
  }

  /** Указатель (внутренний) на добавляемый кадр. */
  public int frameNum = 0;
}
