package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The start: loading, the splash, the first launch's language choice, the sound prompt, then the
 * main menu, all with the device's keys as k.txt maps them.
 */
public class StartTest {

    @Test
    public void startReachesTheSoundPromptThenTheMainMenu() throws Exception {
        Device.start();
        Device.waitForPage(6);
        Device.press(Device.FIRE);
        Device.waitForPage(8);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(1);
        assertEquals(0, GameScreen2.scene.volume);
    }
}
