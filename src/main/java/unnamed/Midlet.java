package unnamed;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

/**
 * The constructor publishes the instance and its display through static fields, so other classes
 * reach them through getMidlet and getDisplay.
 */
public class Midlet extends FakeMIDlet {
    private static Midlet instance;
    private static FakeDisplay display;
    private static GameScreen2 screen = null;

    static {
        CalraRel.classLoaded("Midlet");
        screen = null;
    }

    public static final String N = "";

    public static Midlet getMidlet() {
        return instance;
    }

    public static FakeDisplay getDisplay() {
        return display;
    }

    public Midlet() {
        instance = this;
        this.display = FakeDisplay.getDisplay(this);
        screen = new GameScreen2(this);
    }

    public void startApp() {
        // When GameScreen2.active is false, the screen is started and made current. Otherwise
        // startApp only resumes. Starting first gives showNotify the display, the keys and the
        // sound engine that resumeGame uses.
        if(!GameScreen2.active) {
            screen.start(display);
            display.setCurrent(screen);
        }
        GameScreen2.shown = true;
        GameScreen2.resumeGame();
    }

    public void pauseApp() {
        GameScreen2.pauseGame();
    }

    public void destroyApp(boolean unconditional) {
        GameScreen2.active = false;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("Midlet");
        screen = null;
    }

    /**
     * After this, getMidlet and getDisplay return null until a new Midlet is constructed.
     */
    public static void staticSuperCleaningRoutine() {
        instance = null;
        display = null;
        screen = null;
    }

}
