package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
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

    /** Starts the game again in this process, as MicroEmulator's launcher does, after it ended. */
    static void restart() throws Exception {
        ((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    }

    /** From the main menu's first item, goes up to its last, Exit, and waits for the game to end. */
    static void exit() throws Exception {
        press(UP);
        press(FIRE);
        waitForEnd();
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

    /** Waits until the game's loop has ended, as it does when the app ends. */
    static void waitForEnd() throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread instanceof GameLoop && thread.isAlive()) {
                        return false;
                    }
                }
                return true;
            }
        }, 10000);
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

    /** What the menu shows for a text id: its replaced text, or its row of Menu.sts. */
    static String shown(int id) throws Exception {
        Menu menu = GameScreen2.scene.menu;
        Field field = Menu.class.getDeclaredField("shownTexts");
        field.setAccessible(true);
        char[] chars = ((char[][]) field.get(menu))[id];
        return new String(chars != null ? chars : menu.text.getRow(id));
    }

    /** The game's frame as the canvas draws it, in ARGB pixels. */
    static int[] screen() {
        Image image = Image.createImage(GameScreen2.screenWidth, GameScreen2.screenHeight);
        GameScreen2.scene.render(image.getGraphics());
        int[] pixels = new int[GameScreen2.screenWidth * GameScreen2.screenHeight];
        image.getRGB(pixels, 0, GameScreen2.screenWidth, 0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        return pixels;
    }

    /** Passes the first launch's language list (English) and the sound prompt (yes). */
    static void toMainMenu() throws Exception {
        waitForPage(6);
        press(FIRE);
        waitForPage(8);
        press(FIRE);
        waitForPage(1);
    }

    /** Holds keys down together for the given time, then releases them. */
    static void hold(int millis, int... keyCodes) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        for (int keyCode : keyCodes) {
            display.keyPressed(keyCode);
        }
        Thread.sleep(millis);
        for (int keyCode : keyCodes) {
            display.keyReleased(keyCode);
        }
        frames(3);
    }

    /** Presses and releases a key, each held for a few frames of the game loop. */
    static void press(int keyCode) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        frames(3);
        display.keyReleased(keyCode);
        frames(3);
    }

    /** Waits for count more frames of the game loop, or for its end. */
    static void frames(int count) throws Exception {
        final int until = GameScreen2.counter + count;
        waitFor(new Condition() {
            public boolean holds() {
                return GameScreen2.counter >= until || !GameScreen2.active;
            }
        }, 5000);
    }
}
