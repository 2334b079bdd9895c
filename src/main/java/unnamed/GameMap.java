/*
 * Map size in position units (map units times 1024), which GameScreen.loadLevel sets from the
 * ground map; cleaning and reinitialising both put it back to 0.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * Size of the loaded map, in position units.
 */
public final class GameMap {

    public static int width = 0;

    public static int height = 0;

    static {
        CalraRel.classLoaded("aj");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("aj");
        width = 0;
        height = 0;
    }

    public static void staticSuperCleaningRoutine() {
        width = 0;
        height = 0;
    }
}
