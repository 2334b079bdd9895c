package unnamed;

import org.junit.Test;

/**
 * k.txt maps the device's codes onto the game's keys: down moves the main menu's cursor, fire
 * opens the item, the right soft key goes back. Without k.txt, down would be read as left.
 */
public class KeysTest {

    @Test
    public void keysFromKTxtReachTheMenu() throws Exception {
        Device.start();
        Device.toMainMenu();
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(2);
        Device.press(Device.RIGHT_SOFT);
        Device.waitForPage(1);
    }
}
