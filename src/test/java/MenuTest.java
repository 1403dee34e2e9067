/*
 * Drives the main menu and the screens it opens through Phone, a headless emulator run by hand.
 * Each press queues one key and runs a single 40 ms frame that reads it, and each check reads
 * pixels of a fresh 176x208 paint. The menu mark is found by its fill colour, which Menu.render
 * draws behind the marked label.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    @Before
    public void start() throws Exception {
        Phone.newPlayer();
        Phone.skipSplash();
        // skipSplash runs two 1600 ms frames, which must leave the splash and land on the main
        // menu before any test starts.
        assertSame(NiMidlet.MenuMain, MainCanvas.screen);
    }

    @Test
    public void upAndDownMoveTheMarkAndFireOpensTheMarkedItem() {
        // Listed in the order MainMenu.createCommands adds its items, so index n here is the nth
        // label from the top.
        Screen[] opened = {NiMidlet.Game, NiMidlet.MenuSound, NiMidlet.MenuHighScore, NiMidlet.Help,
                NiMidlet.About, NiMidlet.MenuExit};
        for (int item = 0; item < opened.length; item++) {
            for (int i = 0; i < item; i++) Phone.press(Phone.DOWN);
            // the mark is drawn behind the marked label
            assertEquals(0x203060, Phone.pixel(Phone.paint(), 4, 70 + item * 15));
            Phone.press(Phone.FIRE);
            assertSame(opened[item], MainCanvas.screen);
            // Showing the menu again may keep its last mark, so the loop below walks it back to
            // the top before the next item is tried.
            NiMidlet.MenuMain.show();
            // back at the first item
            while (Phone.pixel(Phone.paint(), 4, 70) != 0x203060) Phone.press(Phone.DOWN);
        }
        // up from the first item wraps to the last
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertSame(NiMidlet.MenuExit, MainCanvas.screen);
    }

    @Test
    public void soundMenuSetsTheChoiceGoesBackAndOpensOnIt() {
        // One step down from play marks the sound item.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertSame(NiMidlet.MenuSound, MainCanvas.screen);
        // it opens on ДА, the current choice; НЕТ turns sound off
        assertEquals(0x203060, Phone.pixel(Phone.paint(), 4, 159));
        // Down moves to НЕТ, and fire both stores the choice and returns to the main menu.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertFalse(Settings.soundEnabled);
        assertSame(NiMidlet.MenuMain, MainCanvas.screen);
        // it opens on НЕТ now: fire keeps it off, ДА turns it on
        Phone.press(Phone.FIRE);
        assertEquals(0x203060, Phone.pixel(Phone.paint(), 4, 174));
        // Fire on the marked НЕТ leaves sound off and goes back to the main menu, where the next
        // fire opens the sound menu again.
        Phone.press(Phone.FIRE);
        assertFalse(Settings.soundEnabled);
        Phone.press(Phone.FIRE);
        // Up moves from НЕТ to ДА.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertTrue(Settings.soundEnabled);
    }

    @Test
    public void recordShowsTheBestScoreAndAnyKeyGoesBack() {
        // Set directly, with no game played, so the record screen shows this value.
        NiMidlet.Game.bestScore = 12345;
        NiMidlet.MenuHighScore.show();
        // five digits of 6-pixel glyphs under РЕКОРД:
        assertEquals(5 * 6, Phone.textPixels(Phone.frames(1, 40), 163));
        // 5 stands for any key here.
        Phone.press(Phone.NUM5);
        assertSame(NiMidlet.MenuMain, MainCanvas.screen);
    }

    @Test
    public void helpShowsWrappedTextAndAKeyGoesBack() {
        NiMidlet.Help.show();
        Image image = Phone.frames(1, 40);
        int lines = 0;
        // A row with font pixels whose row above has none is the top of a new line, so each line
        // is counted once.
        for (int y = 1; y < 208; y++) {
            int width = Phone.textPixels(image, y);
            // No wrapped line may be wider than 164 pixels.
            assertTrue(width <= 164);
            if (width > 0 && Phone.textPixels(image, y - 1) == 0) lines++;
        }
        assertTrue(lines >= 5);
        // An arrow closes help too.
        Phone.press(Phone.LEFT);
        assertSame(NiMidlet.MenuMain, MainCanvas.screen);
    }

    @Test
    public void aboutTurnsAPageOnEachKeyAndClosesAfterTheLast() {
        NiMidlet.About.show();
        Image first = Phone.frames(1, 40);
        // Fire turns the page without closing the screen; the second fire closes it after the last
        // page.
        Phone.press(Phone.FIRE);
        assertSame(NiMidlet.About, MainCanvas.screen);
        Image second = Phone.frames(1, 40);
        // the logo shows on the first page only
        assertTrue(contains(first, 0x4B5563));
        assertFalse(contains(second, 0x4B5563));
        Phone.press(Phone.FIRE);
        assertSame(NiMidlet.MenuMain, MainCanvas.screen);
        // a paint that comes as the last page closes draws no page
        NiMidlet.About.draw(Phone.paint().getGraphics());
        // it opens on its first page again
        NiMidlet.About.show();
        assertTrue(contains(Phone.frames(1, 40), 0x4B5563));
    }

    @Test
    public void exitNoGoesBackAndYesEndsTheMidlet() {
        // The first item ends the game and the one below it goes back.
        NiMidlet.MenuExit.show();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertSame(NiMidlet.MenuMain, MainCanvas.screen);
        NiMidlet.MenuExit.show();
        // Ending clears both the canvas instance and the MIDlet instance.
        Phone.press(Phone.FIRE);
        assertNull(MainCanvas.instance);
        assertNull(NiMidlet.Instance);
    }

    /**
     * Scans every pixel of the 176x208 screen.
     */
    private static boolean contains(Image image, int color) {
        for (int y = 0; y < 208; y++) {
            for (int x = 0; x < 176; x++) {
                if (Phone.pixel(image, x, y) == color) return true;
            }
        }
        return false;
    }
}
