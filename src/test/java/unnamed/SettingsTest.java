package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Volume, vibration, music option and language changed in the options are there again after the
 * game is left and started again: the sound prompt's yes brings back the kept volume.
 */
public class SettingsTest {

    @Test
    public void changedSettingsAreKeptAcrossARestart() throws Exception {
        Device.start();
        Device.toMainMenu();
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(2);
        Device.press(Device.RIGHT);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(7);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(2);
        Device.press(Device.RIGHT_SOFT);
        Device.waitForPage(1);
        Device.press(Device.UP);
        Device.exit();

        Device.restart();
        Device.waitForPage(8);
        assertEquals("Ton an?", Device.shown(2));
        Device.press(Device.FIRE);
        Device.waitForPage(1);
        assertEquals(80, GameScreen2.scene.volume);
        assertEquals("Lautstärke: 4", Device.shown(11));
        assertFalse(GameScreen2.isVibrateEnabled());
        assertFalse(GameScreen2.scene.musicOption);
        assertEquals("Musik: Aus", Device.shown(33));
    }
}
