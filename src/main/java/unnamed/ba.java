package unnamed;

import calrarel.CalraRel;

/**
 * A class of the full game that this part of it does not hold. ClassManager names it, so it keeps
 * only the key registration and the two static hooks that every class has.
 */
public final class ba {

    static {
        CalraRel.classLoaded("ba");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ba");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
