/*
 * Adds one byte to GameObject and reports its loading to CalraRel under the key "s".
 */
package unnamed;

import calrarel.CalraRel;

public final class Variant extends GameObject {
    public byte value;

    static {
        CalraRel.classLoaded("s");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("s");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
