/*
 * Starts, pauses and resumes a new player midlet, fingerprinting the splash picture by one painted
 * pixel and checking that a pause freezes it and that the main menu follows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheSplashPicturesThenTheMainMenuAndPauseHoldsTheLoop() throws Exception {
        NiMidlet midlet = Phone.newPlayer();
        assertSame(NiMidlet.Splash, MainCanvas.screen);
        midlet.startApp();
        try {
            // the first picture shows, the loop pauses for longer than a picture shows, then resumes
            Thread.sleep(300);
            int first = Phone.pixel(Phone.paint(), 88, 104);
            midlet.pauseApp();
            Thread.sleep(2000);
            assertSame(NiMidlet.Splash, MainCanvas.screen);
            assertEquals(first, Phone.pixel(Phone.paint(), 88, 104));
            midlet.startApp();
            Thread.sleep(300);
            // Under 200 shows the two-second pause was not counted into the frame step.
            assertTrue(MainCanvas.deltaTime < 200);
            // then the second picture, then the menu
            int second = first;
            // The ten-second deadline ends the wait if the menu never comes.
            long end = System.currentTimeMillis() + 10000;
            while (MainCanvas.screen == NiMidlet.Splash && System.currentTimeMillis() < end) {
                // Keeps the first differing pixel, proving a second picture showed.
                if (second == first) second = Phone.pixel(Phone.paint(), 88, 104);
                Thread.sleep(20);
            }
            assertTrue(first != second);
            assertSame(NiMidlet.MenuMain, MainCanvas.screen);
        } finally {
            // Runs even after a failed assertion, so the loop stops.
            midlet.destroyApp(true);
        }
    }
}
