package unnamed;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;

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
        Device.toMainMenu();
        GameFlow first = GameScreen2.scene;
        Device.exit();

        Device.restart();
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
}
