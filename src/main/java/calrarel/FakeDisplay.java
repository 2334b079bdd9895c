/*
 * Wraps the MIDP Display of a FakeMIDlet and passes screen changes and vibration straight to it.
 */
package calrarel;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The display of a FakeMIDlet, over the MIDP Display.
 */
public final class FakeDisplay {

    private final Display display;

    private FakeDisplay(Display display) {
        this.display = display;
    }

    /**
     * Builds a new wrapper on each call; DemoShellActivator uses one to show its activation form
     * before the game is released.
     */
    public static FakeDisplay getDisplay(FakeMIDlet midlet) {
        return new FakeDisplay(Display.getDisplay(midlet));
    }

    public void setCurrent(Displayable displayable) {
        display.setCurrent(displayable);
    }

    public boolean vibrate(int duration) {
        return display.vibrate(duration);
    }
}
