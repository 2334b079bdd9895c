package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * The start: the loading bar grows step by step, Splash00 shows for at least 2.2 s, then the first
 * launch's language choice, the sound prompt and the main menu, all with the device's keys as
 * k.txt maps them.
 */
public class StartTest {

    @Test
    public void startShowsLoadingAndSplashThenReachesTheSoundPromptAndTheMainMenu() throws Exception {
        Device.start();
        Vector heights = new Vector();
        long splashFrom = 0;
        long splashTo = 0;
        while (Device.page() != 6) {
            int[] screen = Device.screen();
            if ((screen[0] & 0xFFFFFF) == 0xFFFFFF) {
                splashTo = System.currentTimeMillis();
                splashFrom = splashFrom == 0 ? splashTo : splashFrom;
            } else if (Device.page() <= 0) {
                Integer height = new Integer(barHeight(screen));
                if (!heights.contains(height)) {
                    heights.addElement(height);
                }
            }
        }
        assertTrue("bar heights " + heights, heights.size() > 3);
        assertTrue("splash for " + (splashTo - splashFrom), splashTo - splashFrom >= 2100);
        Device.press(Device.FIRE);
        Device.waitForPage(8);
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(1);
        assertEquals(0, GameScreen2.scene.volume);
        // Splash sheets are numbered with leading zeros to a given length.
        assertEquals("007", GameUtils.padLeft(7, 3));
    }

    /** Rows of the loading bar drawn in the middle column of the screen. */
    private static int barHeight(int[] screen) {
        int rows = 0;
        for (int y = 0; y < GameScreen2.screenHeight; y++) {
            if ((screen[y * GameScreen2.screenWidth + GameScreen2.screenWidth / 2] & 0xFFFFFF) != 0) {
                rows++;
            }
        }
        return rows;
    }
}
