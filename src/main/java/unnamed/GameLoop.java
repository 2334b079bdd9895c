package unnamed;

import calrarel.CalraRel;
import calrarel.FakeMIDlet;

/**
 * The game's thread: it sets the game going, then updates and repaints it each frame while
 * GameScreen2.active holds. When that falls it opens the store address if one was set, ends
 * the MIDlet, then cleans the classes' statics for a later start in the same process.
 */
final class GameLoop extends Thread {

    /** Shortest time a frame takes, in ms. */
    private static final int FRAME_TIME = 40;

    private final GameScreen2 screen;

    GameLoop(GameScreen2 screen) {
        this.screen = screen;
    }

    public final void run() {
        GameScreen2.active = true;
        GameScreen2.scene = GameFlow.create(GameScreen2.getMidletInstance());
        GameScreen2.timestamp = System.currentTimeMillis();
        while (GameScreen2.active) {
            long now = System.currentTimeMillis();
            int delta = (int) (now - GameScreen2.timestamp);
            GameScreen2.timestamp = now;
            GameScreen2.counter++;
            GameScreen2.updateVisibility();
            // Nothing runs while the app is hidden and its canvas is off screen; once it shows
            // again the game goes on from the pause that hiding it made.
            if (!GameScreen2.isHidden() || !GameScreen2.offScreen) {
                GameScreen2.clearHidden(true);
                GameScreen2.scene.update(delta);
                GameScreen2.clearKeysChanged(true);
            }
            if (!GameScreen2.offScreen) {
                this.screen.repaint();
                this.screen.serviceRepaints();
            }
            long spent = System.currentTimeMillis() - now;
            if (spent < FRAME_TIME) {
                try {
                    Thread.sleep(FRAME_TIME - spent);
                } catch (InterruptedException e) {
                }
            }
        }
        FakeMIDlet midlet = GameScreen2.getMidletInstance();
        String address = GameScreen2.getStoreName();
        if (address != null) {
            try {
                midlet.platformRequest(address);
            } catch (Exception e) {
            }
        }
        midlet.notifyDestroyed();
        // MicroEmulator destroys the MIDlet (destroyApp, then hideNotify on the canvas) before
        // notifyDestroyed returns, so nothing of this run reads the statics any more.
        CalraRel.cleanClasses();
    }
}
