/*
 * Draws the Menu screen with the best score under a heading, and closes on any key press.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Экран для отображения рекорда
 */
public final class RecordScreen extends Menu {

    public RecordScreen(Screen previous) {
        super(previous);
    }

    /**
     * Обновить экран
     */
    public final void update() {
        if (MainCanvas.consumeAnyKey()) {
            close();
        }
    }

    /**
     * Нарисовать экран
     */
    public final void render(Graphics g) {
        super.render(g);

        // Both lines use align 2, centring them on x = 88.
        FontRenderer.drawText(NiMidlet.FONT_BLUE, "РЕКОРД:", 88, 134, 2, g);
        FontRenderer.drawText(NiMidlet.FONT_BLUE, NiMidlet.Game.bestScore + "", 88, 159, 2, g);
    }
}
