import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Класс для рисования шрифтов
 */

public final class FontRenderer {
    /**
     * Создать хранилище под загружаемые шрифты
     *
     * @param fontCount Максимальное количество загружаемых шрифтов, которое будет использоваться
     */
    public FontRenderer(int fontCount) {
        if (fontCount > 0) {
            fonts = new Glyphs[fontCount];
            fontNum = 0;
        }
    }

    /**
     * Задать шрифту глифы
     *
     * @param fontNumber Идентификатор шрифта. Все созданные шрифты начинаются с номера ноль. Эту переменную
     *                   нужно будет использовать чтобы задавать нужный шрифт при рисовании.
     * @param glyphs     Глифы шрифта. Значения показывают какой именно символ будет использоваться
     *                   в соответствующем ему индексе массива изображений. Например, если элемент номер ноль
     *                   (то есть первый) принимает значение 97, то это будет "a".
     * @param glyphxy    Координаты x, y, ширина и высота каждого глифа, которые будут использоваться для
     *                   вырезания глифа для соответствующего индекса. Первые два значения в группе отвечают
     *                   за x и y (отсчёт с единицы), а ещё два значения - ширина (width) и высота (height).
     *                   Например, значение x для глифа glyphs[0] находится в glyphxy[0 * 4 + 0].
     * @param image      Изображение шрифта, из которого будут вырезаться глифы.
     */
    public static void defineFont(int fontNumber, char[] glyphs, int[] glyphxy, Image image) {
        // Проверять - или в рамках шрифта
        if (fontNumber < 0 || fontNumber >= fonts.length) {
            return;
        }
        // Совпадает ли количество глифов и координат?
        if (glyphs.length != glyphxy.length / 4) {
            return;
        }

        // Режем картинку шрифта на кусочки
        Image[] images = new Image[glyphs.length];
        for (int i = 0; i < glyphs.length; i++) {
            // Example: a glyph at (1,1) is cut from pixel (0,0).
            int x = glyphxy[i * 4 + 0 ] - 1; // x,y -1 таким образом, чтобы начинало с ноля
            int y = glyphxy[i * 4 + 1] - 1;
            int w = glyphxy[i * 4 + 2];
            int h = glyphxy[i * 4 + 3];

            try {
                // If a glyph fails to cut, its image stays null. drawChar skips it, but charWidth
                // and charHeight would throw on it.
                images[i] = Image.createImage(image, x, y, w, h, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Сохраняем эти данные как шрифт с заданным номером
        fonts[fontNumber] = new Glyphs(glyphs, images);
        fontNum = Math.max(fontNum, fontNumber + 1);
    }

    /**
     * Установить шрифту высоту символов и ширину пробела
     *
     * @param fontNumber То же самое, что и в defineFont()
     * @param charHeight Высота символов
     * @param spaceWidth Ширина пробела
     */
    public static void setFontSpacing(int fontNumber, int charHeight, int spaceWidth) {
        // Проверять - или в рамках шрифта
        if (fontNumber < 0 || fontNumber >= fonts.length) {
            return;
        }
        // Отрицательные значения не принимаются
        if (charHeight < 0 || spaceWidth < 0) {
            return;
        }

        // This assumes the font was already defined, because fonts[fontNumber] is dereferenced
        // without a check.
        fonts[fontNumber].height = charHeight;
        fonts[fontNumber].spaceWidth = spaceWidth;
    }

    /**
     * Вернёт true, если шрифт был загружен.
     *
     * @param fontNumber То же самое, что и в defineFont()
     * @return boolean
     */
    public static boolean isFontLoaded(int fontNumber) {
        // Проверять - или в рамках шрифта
        if (fontNumber < 0 || fontNumber >= fontNum) {
            return false;
        }

        return fonts[fontNumber] != null;
    }

    // Хранилище шрифтов
    private static Glyphs[] fonts;
    // Количество загруженных шрифтов
    private static int fontNum = 0;

    /**
     * Вернёт длину строки, если она будет начерчена
     */
    private static int textWidth(int fontNumber, String text) {
        // Проверять - или в рамках шрифта
        if (fontNumber < 0 || fontNumber >= fontNum || text == null) {
            return 0;
        }
        int stringwidth = 0;

        Glyphs glyphs = null;
        if ((glyphs = fonts[fontNumber]) == null) return 0;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                stringwidth += glyphs.spaceWidth;
                // Пробел
            } else {
                stringwidth += glyphs.charWidth(chars[i]);
            }
        }

        return stringwidth;
    }

    /**
     * Будет возвращена высота самого высокого глифа
     */
    private static int textHeight(int fontNumber, String text) {
        // Проверять - или в рамках шрифта
        if (fontNumber < 0 || fontNumber >= fontNum || text == null) {
            return 0;
        }
        int stringheight = 0;
        char[] chars = text.toCharArray();

        Glyphs glyphs = null;
        if ((glyphs = fonts[fontNumber]) == null) return 0;
        for (int i = 0; i < chars.length; i++) {
            int height = glyphs.charHeight(chars[i]);
            if (height > stringheight) {
                stringheight = height;
            }
        }

        return stringheight;
    }

    /**
     * Вывести текст
     *
     * @param fontNumber То же самое, что и в defineFont()
     * @param text       Строка, которая будет выведена
     * @param x          Координата x, где должны быть напечатан текст
     * @param y          Координата y, где должны быть напечатан текст. Помни, что это значение указывает на
     *                   положение верхней части текста, а не базовой линии
     * @param align      Доступные значения: 0 - по левому краю, 1 - по правому краю,
     *                   2 - по центру (относительно координаты x).
     * @param g          Объект Graphics, на котором нужно нарисовать текст
     */
    public static void drawText(int fontNumber, String text, int x, int y, int align, Graphics g) {
        // Проверять - или в рамках шрифта
        if (fontNumber < 0 || fontNumber >= fontNum) {
            return;
        }

        try {
            Glyphs glyphs = null;
            // Проверка класс глифов
            if ((glyphs = fonts[fontNumber]) == null) return;
            // Вернуть размер текста
            int textWidth = textWidth(fontNumber, text);
            switch (align) {
                case 0:
                    break;
                case 1:
                    x = x - textWidth;
                    break;
                case 2:
                    x = x - textWidth / 2;
                    break;
                default:
                    throw new Exception("Неверный anchor");
            }
            // Рисовать все символы строки слева направо
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // x advances by each drawn width, so unknown characters take no space.
                if (chars[i] == ' ') x += glyphs.spaceWidth; else {
                    x += glyphs.drawChar(chars[i], x, y, Graphics.TOP | Graphics.LEFT, g);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Вывести текст с переносом слов по заданной ширине.
     *
     * @param fontNumber   То же самое, что и в defineFont()
     * @param text         Строка, которая будет выведена
     * @param x            Координата x, где должны быть напечатан текст
     * @param y            Координата y, где должны быть напечатан текст. Помни, что это значение указывает на
     *                     положение верхней части текста, а не базовой линии
     * @param lineGap      Расстояние в пикселях между строками, которые будут созданы
     * @param wrappedWidth Длина текста в пикселях, когда он должен быть обернут
     * @param align        Доступные значения: 0 - по левому краю, 1 - по правому краю,
     *                     2 - по центру (относительно координаты x).
     * @param g            Объект Graphics, на котором нужно нарисовать текст
     */
    public static void drawWrappedText(int fontNumber, String text, int x, int y, int lineGap, int wrappedWidth, int align, Graphics g) {
        // Проверять - или в рамках шрифта
        if (fontNumber < 0 || fontNumber >= fontNum) {
            return;
        }

        try {
            Glyphs glyphs = null;
            // Проверка класс глифов
            if ((glyphs = fonts[fontNumber]) == null) return;

            String segment = "";
            String[] words = splitText(text, ' ');

            for (int i = 0; i < words.length; i++) {
                if (segment.equals("")) segment = words[i]; else {
                    if (textWidth(fontNumber, segment) + glyphs.spaceWidth +
                            textWidth(fontNumber, words[i]) <= wrappedWidth) segment += " " + words[i]; else {
                        // Each line is moved down by half its height before drawing and half
                        // after, plus lineGap.
                        int baselineOffset = textHeight(fontNumber, segment) / 2;
                        y += baselineOffset;
                        drawText(fontNumber, segment, x, y, align, g);
                        y += baselineOffset + lineGap;
                        segment = "";
                        i--;
                    }
                }
            }

            if (!segment.equals("")) {
                y += textHeight(fontNumber, segment) / 2;
                drawText(fontNumber, segment, x, y, align, g);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts words first, then fills an exact-size array. Runs of separators produce no empty
     * words. When there are no words, the result is null, not an empty array.
     */
    private static String[] splitText(String text, char separator) {
        int newWordCount = 0;
        int i = 0;
        boolean found = false;


        char[] arr = text.toCharArray();
        // Конец строки тоже завершает слово
        for (i = 0; i <= arr.length; i++) {
            if (i < arr.length && arr[i] != separator) {
                if (!found) found = true;
            } else if (found) {
                found = false;
                newWordCount++;
            }
        }
        // Сортируем строку в массив
        int startSelection = 0, wordCount = 0;
        i = 0;
        found = false;

        String[] newarr = null;
        if (newWordCount > 0) {

            newarr = new String[newWordCount];
            for (i = 0; i <= arr.length; i++) {
                if (i < arr.length && arr[i] != separator) {
                    if (!found) {
                        startSelection = i;
                        found = true;
                    }
                } else if (found) {
                    newarr[wordCount] = text.substring(startSelection, i);
                    wordCount += 1;
                    found = false;
                }
            }

        }
        return newarr;
    }

    // =========================================
    // КЛАССЫ
    // =========================================

    /**
     * Глифы одного шрифта, вырезанные из одного изображения.
     */
    private final static class Glyphs {
        /**
         * Конструктор
         *
         * @param chars  Массив символов, которые будут использоваться
         * @param images Изображения символов, которые будут соответственно использоваться
         */
        Glyphs(char[] chars, Image[] images) {
            this.chars = chars;
            this.images = images;
        }

        /**
         * @param thechar Символ, который будет напечатан
         * @param x       Координата x
         * @param y       Координата y
         * @param align   Выравнивание
         * @param g       Где он должен быть нарисован
         * @return int    Ширина отрисованного символа
         */
        public final int drawChar(char thechar, int x, int y, int align, Graphics g) {
            int drawnWidth = 0;
            // Проверить char
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == thechar) {
                    Image current = null;
                    if ((current = images[i]) != null) {
                        // Glyphs taller than the font height plus 2 are raised so they stay
                        // centred on the normal line height. Example: height 10 with a 20-pixel
                        // glyph raises it by 5.
                        if (current.getHeight() > height + 2) {
                            y -= current.getHeight() / 2 - height / 2;
                        }
                        g.drawImage(current, x, y, align);
                        drawnWidth = current.getWidth();
                    }
                    break;
                }
            }
            return drawnWidth;
        }

        /**
         * Вернёт ширину
         *
         * @param thechar Символ
         * @return int
         */
        public final int charWidth(char thechar) {
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == thechar) {
                    return images[i].getWidth();
                }
            }
            return 0;
        }

        public final int charHeight(char thechar) {
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == thechar) {
                    int num = images[i].getHeight();
                    // Tall glyphs report their own height; all others report the font height.
                    if (num > height + 2) {
                        return num;
                    } else {
                        return height;
                    }
                }
            }
            return 0;
        }

        //Хранилка символов
        private char[] chars;
        private Image[] images;

        // Высота символов
        public int height;
        // Ширина пробела
        public int spaceWidth;
    }
}
