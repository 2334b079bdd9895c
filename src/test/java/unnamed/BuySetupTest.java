/*
 * Checks the buy setup's main menu end to end: a listener collects the text of every message
 * MicroEmulator shows, the game starts from the buy JAD, the item two up from the first is chosen,
 * and the test waits for the game loop to end and then for a message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * With HO-BuySetup holding MENU the main menu offers more games, which ends the app opening the
 * language's HO-URL through platformRequest.
 */
public class BuySetupTest {

    @Test
    public void moreGamesOpensTheLanguagesAddressAndEnds() throws Exception {
        final StringBuffer shown = new StringBuffer();
        // This is registered before the start so that no message is missed, and all texts are
        // appended to one buffer, which is why the check only looks at its end.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                shown.append(text);
            }
        });
        Device.start("src/test/resources/buy.jad");
        Device.toMainMenu();
        assertTrue(GameScreen2.scene.menu.isItemEnabled(7));
        Device.press(Device.UP);
        Device.press(Device.UP);
        Device.press(Device.FIRE);
        Device.waitForEnd();
        // A message can arrive after the loop has stopped, so this polls for up to 5 s more.
        Device.waitFor(new Device.Condition() {
            public boolean holds() {
                return shown.length() > 0;
            }
        }, 5000);
        assertTrue(shown.toString(), shown.toString().endsWith("http://localhost/more-games"));
    }
}
