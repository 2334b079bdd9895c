package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * The options page: volume in steps of 20 with wrap, vibration and music toggles with their
 * lines, keys held in input mode 2 repeating after 400 ms, and the settings record they are kept
 * in.
 */
public class OptionsTest {

    @Test
    public void optionsChangeTheirValuesAndLinesAndAreSaved() throws Exception {
        Device.start();
        Device.toMainMenu();
        // Mode 0: a held key gives one event, so the cursor moves one item only.
        Device.hold(1000, Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(2);
        GameFlow flow = GameScreen2.scene;
        assertEquals(60, flow.volume);
        assertEquals("Volume: 3", Device.shown(11));

        step(Device.RIGHT);
        step(Device.RIGHT);
        assertEquals(100, flow.volume);
        assertEquals("Volume: Max", Device.shown(11));
        step(Device.RIGHT);
        assertEquals(0, flow.volume);
        assertEquals("Volume: Off", Device.shown(11));
        step(Device.LEFT);
        assertEquals(100, flow.volume);
        step(Device.LEFT);
        assertEquals(80, flow.volume);

        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        assertFalse(GameScreen2.isVibrateEnabled());
        assertEquals("Vibration: Off", Device.shown(13));

        // Mode 2: a press acts at once, then nothing until 400 ms of hold, then every frame.
        Device.hold(200, Device.LEFT);
        Device.frames(20);
        assertTrue(GameScreen2.isVibrateEnabled());
        int toggles = 0;
        boolean before = GameScreen2.isVibrateEnabled();
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Device.RIGHT);
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            if (GameScreen2.isVibrateEnabled() != before) {
                before = !before;
                toggles++;
            }
        }
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(Device.RIGHT);
        Device.frames(3);
        assertTrue("held key repeats", toggles > 2);
        assertEquals(GameScreen2.isVibrateEnabled() ? "Vibration: On" : "Vibration: Off", Device.shown(13));
        if (GameScreen2.isVibrateEnabled()) {
            Device.press(Device.FIRE);
        }

        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        assertFalse(flow.musicOption);
        assertEquals("Music: Off", Device.shown(33));

        Device.press(Device.RIGHT_SOFT);
        Device.waitForPage(1);
        DataInputStream record = GameScreen2.loadRecord("Settings");
        assertEquals(flow.volume, record.readByte());
        assertFalse(record.readBoolean());
        assertEquals(0, record.readInt());
        assertFalse(record.readBoolean());
        GameScreen2.closeStore();
    }

    /**
     * Presses a key until the volume changes. Starting the music again (from volume 0) holds the
     * game's thread for 500 ms, which would count as holding the key.
     */
    private static void step(int keyCode) throws Exception {
        final int before = GameScreen2.scene.volume;
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        Device.waitFor(new Device.Condition() {
            public boolean holds() {
                return GameScreen2.scene.volume != before;
            }
        }, 5000);
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        Device.frames(3);
    }
}
