package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Pages draw the panels their entry actions configure (action 30) behind their items; pages
 * without one keep the black background.
 */
public class PanelsTest {

    @Test
    public void theMainMenusPanelIsDrawnAndLeftWithThePage() throws Exception {
        Device.start();
        Device.toMainMenu();
        // The panel's outer layer is solid (90, 90, 140), its inner one a gradient.
        int[] screen = Device.screen();
        assertEquals(0x5A5A8C, screen[100 * 176 + 4] & 0xFFFFFF);
        assertEquals(0x1E1E50, screen[43 * 176 + 100] & 0xFFFFFF);
        Device.press(Device.DOWN);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(3);
        assertEquals(0, Device.screen()[100 * 176 + 4] & 0xFFFFFF);
    }
}
