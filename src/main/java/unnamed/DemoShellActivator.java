package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import calrarel.CalraRel;
import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;

/**
 * The demo shell, the suite's second MIDlet. It holds the game's MIDlet (the external app) and
 * shows its activation form. ActivationWaiter makes the form active after 10 s; its Play command
 * then starts ReleaseWaiter, which after 0.5 s releases the shell to the game. There is no key and
 * no other way past the wait.
 */
public final class DemoShellActivator extends FakeMIDlet implements CommandListener {

    ActivationForm activationForm;

    /** The game's MIDlet, built by the first startApp and started only by releaseExternalApp. */
    private Midlet externalApp;

    private boolean released;

    static {
        CalraRel.classLoaded("DemoShellActivator");
    }

    /**
     * The first call builds the game's MIDlet before anything is shown. MicroEmulator binds a
     * MIDlet built while it starts this one to this one's context, so the game's display is the
     * one the device shows, and the form is shown on it too. Later calls resume the game once it
     * was released.
     */
    public void startApp() {
        if (externalApp == null) {
            externalApp = new Midlet();
            activationForm = new ActivationForm(getAppProperty("MIDlet-Name"));
            activationForm.setCommandListener(this);
            FakeDisplay.getDisplay(this).setCurrent(activationForm);
            new ActivationWaiter(this).start();
        } else if (released) {
            externalApp.startApp();
        }
    }

    public void pauseApp() {
        if (released) {
            externalApp.pauseApp();
        }
    }

    public void destroyApp(boolean unconditional) {
        if (released) {
            externalApp.destroyApp(unconditional);
        }
    }

    /**
     * Play, the only command, shown once the form is active. The release runs off the event
     * thread.
     */
    public void commandAction(Command command, Displayable displayable) {
        activationForm.removeCommand(command);
        new ReleaseWaiter(this).start();
    }

    /**
     * Hands the display and the app's life over to the game.
     */
    void releaseExternalApp() {
        released = true;
        externalApp.startApp();
    }

    /**
     * The form the shell shows: it waits until activate adds Play.
     */
    static final class ActivationForm extends Form {

        final Command play = new Command("Play", Command.OK, 1);

        private final StringItem status = new StringItem("Demo", "Please wait");

        ActivationForm(String title) {
            super(title);
            append(status);
        }

        void activate() {
            status.setText("Ready");
            addCommand(play);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("DemoShellActivator");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
