package unnamed;

import calrarel.CalraRel;

/**
 * A class of the full game that this part of it does not hold. ClassManager names it, so it keeps
 * only the key registration and the two static hooks that every class has.
 */
public final class Spark {

    static {
        CalraRel.classLoaded("ae");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ae");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
