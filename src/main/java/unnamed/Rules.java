package unnamed;

import calrarel.CalraRel;

/**
 * Hold state of the menu keys: whether a key is held since its event was sent, and for how long.
 */
public final class Rules {

    private static boolean held = false;

    private static int holdTime = 0;

    static {
        CalraRel.classLoaded("x");
    }

    public static void release() {
        held = false;
    }

    public static boolean isReleased() {
        return !held;
    }

    public static void hold() {
        held = true;
    }

    public static void resetHoldTime() {
        holdTime = 0;
    }

    public static int getHoldTime() {
        return holdTime;
    }

    public static void addHoldTime(int time) {
        holdTime += time;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("x");
        held = false;
        holdTime = 0;
    }

    public static void staticSuperCleaningRoutine() {
        held = false;
        holdTime = 0;
    }
}
