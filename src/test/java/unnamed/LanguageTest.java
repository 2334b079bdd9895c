package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The first launch lists the languages of Menu.sts and resumes loading with the one chosen; the
 * options offer the list again later.
 */
public class LanguageTest {

    @Test
    public void theChosenLanguageChangesTheMenuTexts() throws Exception {
        Device.start();
        Device.waitForPage(6);
        assertEquals(2, GameScreen2.scene.menu.getPage().getItemCount());
        assertEquals("Deutsch", Device.shown(1));
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(8);
        assertEquals("Ton an?", Device.shown(2));
        Device.press(Device.FIRE);
        Device.waitForPage(1);
        assertEquals("Hauptmenü", Device.shown(19));

        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(2);
        Device.press(Device.UP);
        Device.press(Device.FIRE);
        Device.waitForPage(7);
        Device.press(Device.FIRE);
        Device.waitForPage(2);
        assertEquals("Options", Device.shown(7));
        assertEquals("Volume: 3", Device.shown(11));
    }
}
