import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite system for drawing graphics simply
 */

public class Animation extends Actor {
    /**
     * Создать анимацию
     *
     * @param maxFrames Максимальное количество состояний (фреймов), которое будет использоваться
     */
    public Animation(int maxFrames) {
        // Creates an animation that holds its own frames. Frames are filled in order by setFrames.
        this.maxFrames = maxFrames;
        if (maxFrames > 0) {
            frames = new Image[maxFrames][];
            durations = new long[maxFrames];
            selectSequence(0);
        }
    }

    // Якорь отрисовки
    public int anchor = Graphics.TOP | Graphics.LEFT;

    /**
     * Создать анимацию на готовом наборе кадров
     *
     * @param frameSet Готовый набор кадров, из которого берутся изображения.
     */
    public Animation(FrameSequence frameSet) {
        // In this mode the animation only reads frames from a shared FrameSequence. frames is
        // never allocated here, so setFrames must not be called.
        this.frameSet = frameSet;
        selectSequence(0);
    }

    /**
     * Задаем изображение для рисования 1 фрейма, удобно при создании статичных объектов
     *
     * @param index Индекс состояния, от 0 до числа, заданного в конструкторе.
     * @param image Изображение состояния.
     */
    public final void setFrame(int index, Image image) throws Exception {
        // A still image uses duration 0, so frameAt always returns it.
        setFrames(index, new Image[]{image}, 0);
    }

    /**
     * Добавить состояние из набора изображений
     *
     * @param index    Индекс состояния, от 0 до числа, заданного в конструкторе.
     * @param frames   Изображения кадров состояния.
     * @param duration Общая продолжительность анимации состояния.
     */
    public final void setFrames(int index, Image[] frames, long duration) throws Exception {
        // Validate index
        if (index < 0 || index >= this.maxFrames) {
            throw new Exception("Указан неверный индекс состояния.");
        }
        // Validate phases
        if (frames == null || frames.length == 0) {
            return;
        }

        // Set the frame references
        this.frames[framesNum] = frames;
        durations[framesNum++] = duration;
    }

    /**
     * Установим текущий фрейм, чтобы мы знали, что именно мы рисуем
     *
     * @param index Индекс
     */
    public final void selectSequence(int index) {
        frameIndex = index;
        // Switching state restarts both clocks, so the new state plays from its first frame.
        startTime = MainCanvas.now;
        playTime = 0;
    }

    // Текущее состояние
    public int frameIndex;
    // Максимальное количество состояний
    private int maxFrames;
    private int framesNum = 0;
    private Image[][] frames;
    private long[] durations;

    // Время начала и время проигрывания
    public long startTime = 0;
    public long playTime = 0;
    // Готовый набор кадров
    private FrameSequence frameSet;

    /**
     * Вернёт кадр текущего состояния для указанного момента времени
     *
     * @param nowms Время
     * @return Image
     */
    public final Image frameAt(long nowms) {
        // if only one frame or the duration is 0 or below, use only first frames
        if (frames[frameIndex].length <= 1 || durations[frameIndex] <= 0) {
            return frames[frameIndex][0];
        } else {
            // The elapsed time wraps at the state's duration. Example: 4 frames over 400 ms at 250
            // ms elapsed gives frame 2. A duration shorter than the frame count makes the step
            // zero and the division fails.
            long time = (nowms - startTime) % durations[frameIndex];
            long increment = durations[frameIndex] / frames[frameIndex].length;
            return frames[frameIndex][(int) (time / increment)];
        }
    }

    /**
     * Обновляем анимацию, перемещаем фрейм вперёд
     */
    public final void update() {
        super.update();
        // Перемещаем проигрываемое время
        playTime += MainCanvas.deltaTime;
    }

    /**
     * Рендерим анимацию
     */
    public void paint(Graphics g) {
        // * Отрисовываем изображение согласно текущему состоянию * //
        if (frameSet != null && frameSet.frameNum > 0) {
            Image frame = null;
            if ((frame = frameSet.getFrame(frameIndex, playTime)) != null) {
                // Рисуем на месте
                g.drawImage(frame, currentX, currentY, anchor);
            }
        } else {
            Image frame = null;
            if (framesNum > 0 && (frame = frameAt(startTime + playTime)) != null) {
                // Рисуем на месте
                g.drawImage(frame, currentX, currentY, anchor);
            }
        }
    }
}
