package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.FakeMIDlet;
import calrarel.CalraRel;

/**
 * The play screen that GameFlow creates for a new or a saved game.
 */
public final class GameScreen {

    static {
        CalraRel.classLoaded("al");
    }

    public GameScreen(FakeMIDlet midlet) {
    }

    public final void setScene(TextRenderer texts) {
    }

    public final void initGame() {
    }

    public final void loadGame() {
    }

    public final void update(int delta) {
    }

    public final void paint(Graphics g) {
    }

    public static boolean isRunning() {
        return false;
    }

    public static boolean canOpenMenu() {
        return false;
    }

    public static int getGameMode() {
        return 0;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("al");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
