package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

/**
 * Help and about open as text pages: help is taller than its box and scrolls, about fits and
 * stays still.
 */
public class TextPagesTest {

    @Test
    public void helpScrollsAndAboutFits() throws Exception {
        Device.start();
        Device.toMainMenu();
        for (int i = 0; i < 3; i++) {
            Device.press(Device.DOWN);
        }
        Device.press(Device.FIRE);
        Device.waitForPage(4);
        int[] top = Device.screen();
        Device.hold(500, Device.DOWN);
        assertFalse("help scrolls", Arrays.equals(top, Device.screen()));
        Device.hold(2000, Device.UP);
        assertArrayEquals(top, Device.screen());

        Device.press(Device.RIGHT_SOFT);
        Device.waitForPage(1);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(5);
        int[] about = Device.screen();
        Device.hold(500, Device.DOWN);
        assertArrayEquals(about, Device.screen());
    }
}
