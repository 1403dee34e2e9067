import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Test helper: MicroEmulator's default device without a window (as org.microemu.app.Headless
 * starts it, record stores in memory), and the game's frames and keys driven by hand.
 */
final class Phone {
    // key codes of the default device
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, NUM5 = 53, POUND = 35;

    /**
     * The emulator starts once per test run, and later players reuse it.
     */
    private static boolean booted = false;

    /** A new player's start: empty record store, then the MIDlet's constructor. */
    static NiMidlet newPlayer() throws Exception {
        boot();
        if (NiMidlet.Game != null) {
            // Stopping the previous game stops and closes its sounds before the new MIDlet
            // replaces it.
            NiMidlet.Game.stop();
        }
        try {
            // Deleting the store erases saved level, score, best score and sound choice.
            RecordStore.deleteRecordStore("TS2_SCORE");
        } catch (Exception e) {
            // no store yet
        }
        // With the store gone, the constructor keeps this default, so sound starts on.
        Settings.soundEnabled = true;
        return new NiMidlet();
    }

    static void boot() throws Exception {
        if (booted) return;
        Headless headless = new Headless();
        // Headless holds its emulator in a private field. Reflection reaches it to start with
        // in-memory record stores and no window.
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(headless);
        emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        booted = true;
    }

    /** Runs n frames of ms each and paints the last one. */
    static Image frames(int n, long ms) {
        for (int i = 0; i < n; i++) {
            // The clock advances from the game's own now, not the wall clock, so an unpaused frame
            // gets deltaTime equal to ms however fast the test runs.
            MainCanvas.instance.frame(MainCanvas.now + ms);
        }
        return paint();
    }

    static Image paint() {
        // All tests sample a 176 by 208 image.
        Image image = Image.createImage(176, 208);
        MainCanvas.instance.paint(image.getGraphics());
        return image;
    }

    /** Presses a key and runs the frame that reads it. */
    static void press(int keyCode) {
        MainCanvas.instance.keyPressed(keyCode);
        // A 40 ms frame lets the current screen read the key.
        MainCanvas.instance.frame(MainCanvas.now + 40);
    }

    /** Leaves the splash for the main menu. */
    static void skipSplash() {
        // That is 3200 ms in two frames.
        frames(2, 1600);
    }

    /** How many pixels of row y are drawn in the font's colour. */
    static int textPixels(Image image, int y) {
        int count = 0;
        for (int x = 0; x < 176; x++) {
            // Text pixels are counted by this one colour only.
            if (pixel(image, x, y) == 0x3399FF) count++;
        }
        return count;
    }

    /** A private field of the game's own code, read as the tests' window into its state. */
    static Object field(Object owner, String name) throws Exception {
        // Passing a Class reads a static field.
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped, so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }
}
