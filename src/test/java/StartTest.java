import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheSplashPicturesThenTheMainMenu() throws Exception {
        NiMidlet midlet = Phone.newPlayer();
        assertSame(NiMidlet.Splash, MainCanvas.screen);
        midlet.startApp();
        try {
            // the first picture (blue) shows, then the second, then the menu
            int first = Phone.pixel(Phone.paint(), 88, 104);
            long end = System.currentTimeMillis() + 10000;
            int second = first;
            while (MainCanvas.screen == NiMidlet.Splash && System.currentTimeMillis() < end) {
                if (second == first) second = Phone.pixel(Phone.paint(), 88, 104);
                Thread.sleep(20);
            }
            assertTrue(first != second);
            assertSame(NiMidlet.MenuMain, MainCanvas.screen);
        } finally {
            midlet.destroyApp(true);
        }
    }
}
