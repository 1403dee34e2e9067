/*
 * Drives the picture screen that follows each level's end. The picture is a grid of 12 cells; each
 * won level reveals one more, and a lost level shows the cells won so far. A button appears after
 * three seconds and bounces, and only a key pressed then returns to the game, paused on the next
 * level. The thirteenth win starts the second picture.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class PictureTest {
    /**
     * BUTTON is the colour at the top of the next button's image, as the animation test reads it
     * at (2, 0).
     */
    static final int FIRST_PICTURE = 0xF472B6, SECOND_PICTURE = 0x34D399, BACKGROUND = 0x111827, BUTTON = 0x0E7490;

    @Before
    public void play() throws Exception {
        Phone.newPlayer();
        // Turned off after newPlayer, which sets sound on.
        Settings.soundEnabled = false;
        Phone.skipSplash();
        // Fire on play opens the game, and 5 leaves its pre-level screen so level 1 runs.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.NUM5);
    }

    @Test
    public void aLevelEndShowsThePictureAndAKeyAfterThreeSecondsReturnsToTheGame() throws Exception {
        endLevel(true);
        assertSame(NiMidlet.Girl, MainCanvas.screen);
        Image image = Phone.frames(1, 40);
        // one cell of the first picture, the rest is background; no button yet
        assertEquals(FIRST_PICTURE, Phone.pixel(image, 20, 20));
        assertEquals(BACKGROUND, Phone.pixel(image, 80, 20));
        assertFalse(hasButton(image));
        // A key before the button shows is ignored.
        Phone.press(Phone.FIRE);
        assertSame(NiMidlet.Girl, MainCanvas.screen);

        // One 3000 ms frame is enough for the button to appear.
        image = Phone.frames(1, 3000);
        assertTrue(hasButton(image));
        // the button bounces up to 188 and back down to 198
        int highest = 208, lowest = 0;
        // 25 frames of 60 ms sample 1.5 s of the bounce, enough to record both the top and bottom
        // of its path.
        for (int i = 0; i < 25; i++) {
            int top = buttonTop(Phone.frames(1, 60));
            highest = Math.min(highest, top);
            lowest = Math.max(lowest, top);
        }
        assertEquals(188, highest);
        assertEquals(198, lowest);
        Phone.press(Phone.FIRE);
        assertSame(NiMidlet.Game, MainCanvas.screen);
        assertEquals(2, NiMidlet.Game.level);
        // The game comes back paused on its pre-level screen.
        assertTrue(((Boolean) Phone.field(NiMidlet.Game, "paused")).booleanValue());

        // a lost level shows the same cells
        Phone.press(Phone.NUM5);
        endLevel(false);
        assertSame(NiMidlet.Girl, MainCanvas.screen);
        image = Phone.frames(1, 40);
        assertEquals(FIRST_PICTURE, Phone.pixel(image, 20, 20));
        assertEquals(BACKGROUND, Phone.pixel(image, 80, 20));
    }

    @Test
    public void eachWonLevelRevealsACellAndTheThirteenthStartsTheNextPicture() throws Exception {
        for (int won = 1; won <= 13; won++) {
            endLevel(true);
            Image image = Phone.frames(1, 3000);
            // the last of the 12 cells is the bottom right one
            boolean all = won == 12;
            // The bottom-right cell shows the first picture only after the twelfth win; on the
            // thirteenth, the new picture has a single cell, so that spot is background again.
            assertEquals(all ? FIRST_PICTURE : BACKGROUND, Phone.pixel(image, 160, 190));
            if (won == 13) {
                assertEquals(SECOND_PICTURE, Phone.pixel(image, 20, 20));
                assertEquals(BACKGROUND, Phone.pixel(image, 80, 20));
            }
            Phone.press(Phone.FIRE);
            Phone.press(Phone.NUM5);
        }
    }

    @Test
    public void anAnimationOfSeveralFramesPlaysThemInTurnOnTheRunningClock() throws Exception {
        MainCanvas.now = System.currentTimeMillis();
        Animation button = new Animation(1);
        // After a single update of 200 ms the second image shows, so the frame shown follows the
        // time passed in deltaTime.
        button.setFrames(0, new Image[] {Image.createImage("/176/bt_next.png"), Image.createImage("/176/g2.png")}, 400);
        Image image = Image.createImage(176, 208);
        button.paint(image.getGraphics());
        assertEquals(BUTTON, Phone.pixel(image, 2, 0));
        MainCanvas.deltaTime = 200;
        button.update();
        button.paint(image.getGraphics());
        assertEquals(SECOND_PICTURE, Phone.pixel(image, 2, 0));
    }

    /** Ends the running level, won or lost, and waits out the result. */
    static void endLevel(boolean won) {
        // Reaching targetScore wins on the next frame; one 200000 ms frame runs out the level's
        // time instead. The three 1000 ms frames after either one wait out the result before the
        // picture opens.
        if (won) {
            NiMidlet.Game.score = NiMidlet.Game.targetScore;
            Phone.frames(1, 40);
        } else {
            Phone.frames(1, 200000);
        }
        Phone.frames(3, 1000);
    }

    static boolean hasButton(Image image) {
        return buttonTop(image) >= 0;
    }

    static int buttonTop(Image image) {
        // Looks down the bottom rows at x = 2 for the first button pixel and returns -1 when there
        // is none.
        for (int y = 180; y < 208; y++) {
            if (Phone.pixel(image, 2, y) == BUTTON) return y;
        }
        return -1;
    }
}
