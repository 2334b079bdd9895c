package unnamed;

import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator with no window, as its start command does, and drives it with
 * the device's own key codes. Each test class runs in a JVM of its own (see the pom).
 */
final class Device {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private Device() {
    }

    /** Starts the MIDlet of the JAD with an RMS kept in memory, and waits for its game loop. */
    static void start(String jad) throws Exception {
        Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", jad, "unnamed.Midlet" });
        waitFor(new Condition() {
            public boolean holds() {
                return GameScreen2.scene != null;
            }
        }, 10000);
    }

    static void start() throws Exception {
        start("game.jad");
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition, long timeout) throws Exception {
        long end = System.currentTimeMillis() + timeout;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the menu shows page n. */
    static void waitForPage(final int n) throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return GameScreen2.scene != null && page() == n;
            }
        }, 10000);
    }

    /** The number of the page the menu shows, or -1. */
    static int page() throws Exception {
        Menu menu = GameScreen2.scene.menu;
        Field field = Menu.class.getDeclaredField("pages");
        field.setAccessible(true);
        Object[] pages = (Object[]) field.get(menu);
        for (int i = 0; pages != null && i < pages.length; i++) {
            if (pages[i] == menu.getPage()) {
                return i;
            }
        }
        return -1;
    }

    /** Presses and releases a key, each held for a few frames of the game loop. */
    static void press(int keyCode) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        frames(3);
        display.keyReleased(keyCode);
        frames(3);
    }

    static void frames(int count) throws Exception {
        final int until = GameScreen2.counter + count;
        waitFor(new Condition() {
            public boolean holds() {
                return GameScreen2.counter >= until;
            }
        }, 5000);
    }
}
