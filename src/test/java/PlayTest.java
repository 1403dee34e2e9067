/*
 * Plays level 1 with a fixed random seed, reading the board's 6x6 tile array and other private
 * state through Phone.field. The tests cover the pre-level screen and the ray that marks a row or
 * column. They also cover slides that wrap at the edges, runs that vanish and score with falls
 * filling the gaps, blast slots under load, combos, and winning or losing a level. The setup lays
 * a board with no run of three, so only the runs a test makes will score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {
    // the easy level's tile types and their placeholder colours
    static final int[] TYPES = {EffectSprite.TYPE_CROSS, EffectSprite.TYPE_CRYSTAL, EffectSprite.TYPE_DROP,
            EffectSprite.TYPE_HEART};
    /**
     * COLORS[n] is the colour drawn for TYPES[n].
     */
    static final int[] COLORS = {0x3B82F6, 0xA855F7, 0xF8FAFC, 0xF59E0B};
    /**
     * Colour of the ray that marks the current row or column.
     */
    static final int RAY = 0x1F4E5F;

    PlayScreen game;

    /** From the main menu's play item to the pre-level screen of level 1. */
    @Before
    public void play() throws Exception {
        Phone.newPlayer();
        // Fixes the random draws so every run deals the same tiles.
        NiMidlet.setSeed(7);
        Phone.skipSplash();
        Phone.press(Phone.FIRE);
        game = NiMidlet.Game;
        assertSame(game, MainCanvas.screen);
        // a board with no run of three: type (x + 2y) % 4
        EffectSprite[] tiles = tiles();
        // Slot i is column i % 6, row i / 6. Along a row, three neighbours differ mod 4; down a
        // column, 2y alternates 0, 2, giving only two alternating types. For example, i = 8 is x
        // 2, y 1, giving (2 + 2) % 4 = 0, a cross.
        for (int i = 0; i < 36; i++) tiles[i].setIndex(TYPES[(i % 6 + 2 * (i / 6)) % 4]);
    }

    @Test
    public void playALevelFromThePreLevelScreen() throws Exception {
        assertEquals(1, game.level);
        assertEquals(0, game.score);
        // Level 1's target is 0 + 3500 + 1 * 500.
        assertEquals(4000, game.targetScore);
        // ЖМИ 5 shows once loaded; only 5 or fire starts
        assertTrue(Phone.textPixels(Phone.paint(), 187) > 0);
        // 55 is the key code of 7, which must not leave the pre-level screen.
        Phone.press(55);
        assertTrue(((Boolean) Phone.field(game, "paused")).booleanValue());
        Phone.press(Phone.NUM5);
        assertFalse(((Boolean) Phone.field(game, "paused")).booleanValue());

        // 36 tiles in their colours on the grid, the ray on row 0
        Image image = Phone.frames(1, 40);
        EffectSprite[] tiles = tiles();
        int shown = 0;
        for (int i = 0; i < 36; i++) {
            // Cell centres lie at 22 + x * 22 + 11 across and 53 + y * 22 + 11 down; slot 7 gives
            // (55, 86).
            int color = Phone.pixel(image, 22 + i % 6 * 22 + 11, 53 + i / 6 * 22 + 11);
            if (color == COLORS[index(TYPES, tiles[i].index)]) shown++;
        }
        assertTrue(shown >= 35);
        // y = 64 is the centre of row 0, where the ray starts.
        assertEquals(RAY, Phone.pixel(image, 2, 64));
        // the arrows animate
        Hashtable arrowColors = new Hashtable();
        // Eight samples 70 ms apart at one arrow pixel must show at least three colours.
        for (int i = 0; i < 8; i++) arrowColors.put(new Integer(Phone.pixel(Phone.frames(1, 70), 16, 64)), "");
        assertTrue(arrowColors.size() >= 3);

        // down moves the ray, left slides the row with wrap-around
        Phone.press(Phone.DOWN);
        EffectSprite[] row = new EffectSprite[6];
        System.arraycopy(tiles, 6, row, 0, 6);
        Phone.press(Phone.LEFT);
        image = Phone.frames(10, 40);
        assertEquals(RAY, Phone.pixel(image, 2, 86));
        // Each slot holds the tile from its right; the first tile wraps to column 5, at x = 22 * 5
        // = 110.
        for (int c = 0; c < 6; c++) assertSame(row[(c + 1) % 6], tiles[6 + c]);
        assertEquals(22 * 5, row[0].currentX);

        // fire switches to columns: up slides column 0
        Phone.press(Phone.FIRE);
        EffectSprite[] column = new EffectSprite[6];
        for (int r = 0; r < 6; r++) column[r] = tiles[r * 6];
        Phone.press(Phone.UP);
        image = Phone.frames(10, 40);
        // x = 33 is the centre of column 0, and y = 30 is above the grid, which starts at 53.
        assertEquals(RAY, Phone.pixel(image, 33, 30));
        // Up moves each tile one row up, and the top tile wraps to the bottom.
        for (int r = 0; r < 6; r++) assertSame(column[(r + 1) % 6], tiles[r * 6]);
        assertEquals(0, game.score);

        // the clock moves along the timeline
        Actor clock = (Actor) Phone.field(Phone.field(game, "timeline"), "sprite");
        int x = clock.currentX;
        Phone.frames(10, 1000);
        // Ten seconds of play move it left.
        assertTrue(clock.currentX < x);

        // '#' goes back to the menu, play resumes the same board
        Phone.press(Phone.POUND);
        assertSame(NiMidlet.MenuMain, MainCanvas.screen);
        // The game has been played, so MainMenu.onSelect skips startLevel and shows the same game.
        Phone.press(Phone.FIRE);
        assertSame(game, MainCanvas.screen);
        assertSame(tiles, tiles());
        assertFalse(((Boolean) Phone.field(game, "paused")).booleanValue());
    }

    @Test
    public void rowAndColumnRunsVanishScoreAndTheTilesAboveFallAndNewOnesDropIn() throws Exception {
        EffectSprite[] tiles = tiles();
        // row 0, columns 0-2, and column 5, rows 3-5
        for (int c = 0; c < 3; c++) tiles[c].setIndex(TYPES[1]);
        for (int r = 3; r < 6; r++) tiles[r * 6 + 5].setIndex(TYPES[3]);
        EffectSprite[] before = (EffectSprite[]) tiles.clone();
        Phone.press(Phone.NUM5);
        Phone.frames(1, 40);
        // six tiles at combo 1: 10 + 20 + ... + 60
        assertEquals(210, game.score);
        // 60 frames of 40 ms leave time for the falls and drops to finish.
        Phone.frames(60, 40);
        for (int i = 0; i < 36; i++) {
            // After settling, each tile's grid cell matches its array slot.
            assertEquals(i % 6, tiles[i].gridX);
            assertEquals(i / 6, tiles[i].gridY);
            assertFalse(tiles[i].moving);
        }
        for (int c = 0; c < 3; c++) assertNotSame(before[c], tiles[c]);
        // the three tiles above the column run fell to its place, new ones dropped in above
        for (int r = 0; r < 3; r++) {
            // The tile from row r in column 5 falls three rows, to row r + 3.
            assertSame(before[r * 6 + 5], tiles[(r + 3) * 6 + 5]);
            assertFalse(contains(before, tiles[r * 6 + 5]));
        }
        // Row 0 was checked above and column 5 is skipped, so every other tile stays in place.
        for (int i = 6; i < 36; i++) {
            if (i % 6 != 5) assertSame(before[i], tiles[i]);
        }
    }

    @Test
    public void matchesWhileEveryBlastSlotIsBusyGetNoBlastAndTheBoardGoesOn() throws Exception {
        // A target this high keeps the level from being won during the test.
        game.targetScore = 1000000;
        EffectSprite[] tiles = tiles();
        // One type everywhere makes every row and column a run.
        for (int i = 0; i < 36; i++) tiles[i].setIndex(TYPES[0]);
        Phone.press(Phone.NUM5);
        // 36 tiles vanish and 36 blasts fill every slot; the new tiles at once make 36 more
        Phone.frames(1, 40);
        // The board's blast slots, copied so the first blasts can be told from later ones.
        Object[] effects = (Object[]) Phone.field(Phone.field(game, "board"), "effects");
        Object[] first = (Object[]) effects.clone();
        for (int i = 0; i < 36; i++) {
            // Each tile is reset to the same type and snapped to its own cell at once, so a second
            // run of 36 forms while every slot is still busy.
            tiles[i].setIndex(TYPES[0]);
            tiles[i].moveTo(i % 6, i / 6, 0);
        }
        Phone.frames(1, 40);
        // The first round gives 10 + 20 + ... + 360 = 6660, so any score above that shows the
        // second round also scored.
        assertTrue(game.score > 6660);
        // the blasts go on and burn out
        Phone.frames(30, 40);
        // After 1.2 s more, none of the first round's blasts are left in the slots.
        for (int i = 0; i < 36; i++) assertFalse(contains(effects, first[i]));
    }

    @Test
    public void slidesWrapTheOtherWayRoundToo() throws Exception {
        Phone.press(Phone.NUM5);
        EffectSprite[] before = (EffectSprite[]) tiles().clone();
        // The ray is on row 0, so right shifts it and before[5] wraps to column 0 at x = 0.
        Phone.press(Phone.RIGHT);
        Phone.frames(10, 40);
        for (int c = 0; c < 6; c++) assertSame(before[(c + 5) % 6], tiles()[c]);
        assertEquals(0, before[5].currentX);
        Phone.press(Phone.FIRE);
        // Fire switches to columns, and down shifts column 0. Its top, before[5] after the first
        // slide, goes to row 1 (slot 6), and the old bottom, before[30], wraps to the top at y =
        // 0.
        Phone.press(Phone.DOWN);
        Phone.frames(10, 40);
        EffectSprite[] after = tiles();
        assertSame(before[5], after[6]);
        assertSame(before[30], after[0]);
        assertEquals(0, before[30].currentY);
    }

    @Test
    public void combosMultiplyTheScoreAndShowAPopup() throws Exception {
        // Runs of n tiles give 10 + 20 + ... + 10n, times a combo factor. True starts at 1 and
        // each false call raises it by one: 60 * 1, then 60 * 2 = 120, then 100 * 3 = 300 for four
        // tiles.
        game.addCombo(3, true);
        assertEquals(60, game.score);
        game.addCombo(3, false);
        assertEquals(60 + 120, game.score);
        TextPopup popup = ((TextPopup[]) Phone.field(game, "popups"))[0];
        assertEquals("КОМБО Х 2", popup.text);
        game.addCombo(4, false);
        assertEquals(60 + 120 + 300, game.score);
    }

    @Test
    public void theTargetScoreWinsAndTheNextLevelBegins() throws Exception {
        Phone.press(Phone.NUM5);
        // Reaching the target sets levelWon on the next frame.
        game.score = game.targetScore;
        Phone.frames(1, 40);
        assertTrue(((Boolean) Phone.field(game, "levelWon")).booleanValue());
        // no more points once the level is over
        game.addCombo(3, true);
        assertEquals(4000, game.score);
        // Three seconds later level 2 begins, paused.
        Phone.frames(3, 1000);
        assertEquals(2, game.level);
        // The target is the level's start score plus 3500 + level * 500; with 4000 at level 2 that
        // is 8500.
        assertEquals(4000 + 3500 + 2 * 500, game.targetScore);
        assertEquals(4000, game.bestScore);
        assertTrue(((Boolean) Phone.field(game, "paused")).booleanValue());
    }

    @Test
    public void runningOutOfTimeLosesAndRollsTheScoreBack() throws Exception {
        Phone.press(Phone.NUM5);
        game.score = 1000;
        // A single 200000 ms frame runs out the level's time.
        Phone.frames(1, 200000);
        assertFalse(((Boolean) Phone.field(game, "levelWon")).booleanValue());
        // The score falls back to 0, the level's start score, and the level and target stay as
        // they were.
        assertEquals(0, game.score);
        Phone.frames(3, 1000);
        assertEquals(1, game.level);
        assertEquals(4000, game.targetScore);
        assertTrue(((Boolean) Phone.field(game, "paused")).booleanValue());
    }

    static EffectSprite[] tiles() throws Exception {
        // The board's own tile array is the same object across frames, which lets the tests keep
        // and compare it.
        return (EffectSprite[]) Phone.field(Phone.field(NiMidlet.Game, "board"), "tiles");
    }

    static int index(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) return i;
        }
        return -1;
    }

    static boolean contains(Object[] values, Object value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) return true;
        }
        return false;
    }
}
