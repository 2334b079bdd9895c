package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * With HO-BuySetup holding EXIT, exit first offers the site over Splash00 (menu 20); declining
 * runs a 5 s countdown showing the language's HO-Label, then the app ends.
 */
public class ExitOfferTest {

    @Test
    public void decliningTheOfferCountsDownThenEnds() throws Exception {
        Device.start("src/test/resources/buy.jad");
        Device.toMainMenu();
        Device.press(Device.UP);
        Device.press(Device.FIRE);
        Device.waitForPage(20);
        assertEquals("Visit our site?", Device.shown(27));
        Device.press(Device.RIGHT_SOFT);
        assertEquals("Thanks ! Bye", new String(GameScreen2.scene.menu.text.getRow(37)));
        // The soft labels are optional: the countdown draws without them.
        GameFlow.softLabels = null;
        Device.screen();
        long start = System.currentTimeMillis();
        Device.waitForEnd();
        long took = System.currentTimeMillis() - start;
        assertTrue("counted down for " + took + " ms", took > 4500 && took < 8000);
    }
}
