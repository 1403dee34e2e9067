/*
 * Checks that the level, start score, best score and sound choice are written when the player
 * exits and are read back by a new NiMidlet. The store is not cleared before that second start.
 * Also checks that Settings starts a sound only while sound is on and no other sound plays, closes
 * it when the game stops, and grows its player table when full.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ProgressTest {

    @Test
    public void progressAndSoundChoiceWrittenOnExitAreReadBackOnTheNextStart() throws Exception {
        Phone.newPlayer();
        Phone.skipSplash();
        // sound off, then play and win level 1
        NiMidlet.MenuSound.show();
        // Down and fire set НЕТ and return to the main menu; fire then opens the game and 5 starts
        // level 1.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.NUM5);
        PictureTest.endLevel(true);
        // Waits for the button, then fire returns to the game at level 2, so start is level 2's
        // start score.
        Phone.frames(1, 3000);
        Phone.press(Phone.FIRE);
        int start = NiMidlet.Game.score;
        // These extra points are not kept; the next start reads back only start.
        NiMidlet.Game.score = start + 1000;
        // exit with ДА
        NiMidlet.MenuExit.show();
        Phone.press(Phone.FIRE);
        assertNull(MainCanvas.instance);

        // Set on, so reading false back proves the stored choice was loaded.
        Settings.soundEnabled = true;
        new NiMidlet();
        PlayScreen game = NiMidlet.Game;
        assertEquals(2, game.level);
        assertEquals(start, game.score);
        assertEquals(start, game.bestScore);
        assertEquals(false, Settings.soundEnabled);
        Phone.skipSplash();
        // the record screen shows the best score, the sound menu opens on НЕТ
        NiMidlet.MenuHighScore.show();
        // A four-digit best score, here 4000, draws 4 * 6 font pixels on row 163.
        assertEquals(4 * 6, Phone.textPixels(Phone.frames(1, 40), 163));
        NiMidlet.MenuSound.show();
        assertEquals(0x203060, Phone.pixel(Phone.frames(1, 40), 4, 174));
        // play begins level 2 with the saved start score
        NiMidlet.MenuMain.show();
        Phone.press(Phone.FIRE);
        assertSame(game, MainCanvas.screen);
        // The play item starts level 2 because nothing has been played in this run; with start
        // 4000 the target is 8500.
        assertEquals(start + 3500 + 2 * 500, game.targetScore);
    }

    @Test
    public void soundsStartOnlyWhileSoundIsOnAndNoOtherPlays() throws Exception {
        Phone.newPlayer();
        PlayScreen game = NiMidlet.Game;
        Settings.soundEnabled = false;
        game.addCombo(3, false);
        assertNull(player(game.comboSoundId));
        Settings.soundEnabled = true;
        // As if another sound were already playing.
        Settings.playingCount = 1;
        game.addCombo(3, false);
        assertNull(player(game.comboSoundId));
        Settings.playingCount = 0;
        game.addCombo(3, false);
        assertNotNull(player(game.comboSoundId));
        // stopping the game on exit stops and closes it
        game.stop();
        assertNull(player(game.comboSoundId));
    }

    @Test
    public void createPlayerGrowsItsTableWhenFull() throws Exception {
        Phone.newPlayer();
        Object[] players = (Object[]) Phone.field(Settings.class, "players");
        while (players[players.length - 1] == null) Settings.createPlayer("/midi/combo.mid", "audio/midi");
        Object first = players[0];
        int id = Settings.createPlayer("/midi/level_end.mid", "audio/midi");
        // The new id is the old length, and the table grows by two while keeping its existing
        // entries in place.
        assertEquals(players.length, id);
        Object[] grown = (Object[]) Phone.field(Settings.class, "players");
        assertEquals(players.length + 2, grown.length);
        assertSame(first, grown[0]);
        Settings.play(id);
        assertNotNull(player(id));
    }

    /** The MMAPI player of a sound slot, once it was started. */
    static Object player(int id) throws Exception {
        // Reads the player field of the slot object at that id.
        return Phone.field(((Object[]) Phone.field(Settings.class, "players"))[id], "player");
    }
}
