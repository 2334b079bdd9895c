/*
 * A GameObject with one package-visible byte, kind. Its hooks only report key "ac" again and clear
 * nothing.
 */
package unnamed;

import calrarel.CalraRel;

public final class FlagHolder extends GameObject {

    byte kind;

    static {
        CalraRel.classLoaded("ac");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ac");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
