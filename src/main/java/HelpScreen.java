/*
 * Shows the help text in the blue font, wrapped to fit the screen, until the player presses a key.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Экран помощи: цель игры и клавиши
 */
public final class HelpScreen extends Screen {

    private static final String TEXT =
            "ДВИГАЙ РЯДЫ И СТОЛБЦЫ, ЧТОБЫ СОБРАТЬ ТРИ И БОЛЕЕ ОДИНАКОВЫХ ФИШКИ В ЛИНИЮ. "
            + "НАБЕРИ НУЖНЫЕ ОЧКИ, ПОКА НЕ КОНЧИЛОСЬ ВРЕМЯ. "
            + "СТРЕЛКИ: ВЫБОР И СДВИГ РЯДА ИЛИ СТОЛБЦА. 5: РЯДЫ ИЛИ СТОЛБЦЫ. #: МЕНЮ.";

    public HelpScreen(Screen previous) {
        super(previous);
    }

    /**
     * Обновить экран
     */
    public final void update() {
        // consumeAnyKey takes the oldest waiting key whatever its code, so arrows, 5 and # all
        // close the screen.
        if (MainCanvas.consumeAnyKey()) {
            close();
        }
    }

    /**
     * Нарисовать экран
     */
    public final void render(Graphics g) {
        // 88 is the middle of the 176-pixel screen, the same centre Menu.render uses for its
        // labels.
        FontRenderer.drawWrappedText(NiMidlet.FONT_BLUE, TEXT, 88, 20, 4, 164, 2, g);
    }
}
