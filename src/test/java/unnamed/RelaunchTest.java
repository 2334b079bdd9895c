package unnamed;

import static org.junit.Assert.assertNotSame;

import java.util.Iterator;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;

/**
 * The game is left with the main menu's Exit and started again in the same process, as
 * MicroEmulator's launcher starts it (initMIDlet), with the same classes (system class loader):
 * the statics cleaned at the end are set up again by the new MIDlet, so the second start runs
 * like the first.
 */
public class RelaunchTest {

    @Test
    public void exitThenStartAgainReachesTheMainMenu() throws Exception {
        Device.start();
        Device.waitForPage(6);
        Device.press(Device.FIRE);
        Device.waitForPage(8);
        Device.press(Device.FIRE);
        Device.waitForPage(1);
        GameFlow first = GameScreen2.scene;
        Thread loop = gameLoop();
        Device.press(Device.UP);
        // Exit ends the game loop within a frame or two, so the key is not held for frames.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Device.FIRE);
        loop.join(10000);

        ((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        Device.waitForPage(8);
        assertNotSame(first, GameScreen2.scene);
        Device.press(Device.FIRE);
        Device.waitForPage(1);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(2);
        Device.press(Device.RIGHT_SOFT);
        Device.waitForPage(1);
    }

    private static Thread gameLoop() {
        for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();) {
            Thread thread = (Thread) i.next();
            if (thread instanceof GameLoop) {
                return thread;
            }
        }
        throw new AssertionError("no game loop");
    }
}
