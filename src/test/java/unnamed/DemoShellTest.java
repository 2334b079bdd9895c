/*
 * Starts the demo shell's MIDlet in MicroEmulator directly, not through Device.start, and follows
 * its form. It waits up to 10 s for the form to show, reads the first item's text, then waits for
 * it to change and times the change. After Play it reuses Device's first-launch steps and checks
 * that down then fire on the main menu reaches page 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The demo shell, the JAD's second MIDlet: its form shows, becomes active after the 10 s wait,
 * and its Play command releases the shell to the game, which reaches its menus.
 */
public class DemoShellTest {

    @Test
    public void formBecomesActiveThenReleasesToTheGame() throws Exception {
        Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "game.jad",
                "unnamed.DemoShellActivator" });
        final DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        Device.waitFor(new Device.Condition() {
            public boolean holds() {
                return display.getCurrent() instanceof DemoShellActivator.ActivationForm;
            }
        }, 10000);
        // The clock starts when the form is first seen, so the 9 s bound below leaves slack for
        // the 20 ms polling and for any time the form was up before the check caught it.
        long shown = System.currentTimeMillis();
        final DemoShellActivator.ActivationForm form = (DemoShellActivator.ActivationForm) display.getCurrent();
        assertEquals("Please wait", ((StringItem) form.get(0)).getText());
        Device.waitFor(new Device.Condition() {
            public boolean holds() {
                return ((StringItem) form.get(0)).getText().equals("Ready");
            }
        }, 15000);
        assertTrue(System.currentTimeMillis() - shown > 9000);

        // The Play command goes to the form through DisplayAccess as a command action, not as a
        // key press.
        display.commandAction(form.play, form);
        Device.toMainMenu();
        Device.press(Device.DOWN);
        Device.press(Device.FIRE);
        Device.waitForPage(2);
    }
}
