package unnamed;

import calrarel.CalraRel;

public final class GameController {

    static {
        CalraRel.classLoaded("a");
    }

    /**
     * Blocks the calling thread for the given time. An interrupt ends the wait early.
     */
    public static void waitMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("a");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
