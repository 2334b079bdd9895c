/*
 * Holds game-wide static values (score, mode, timer, level, counter and two key bytes) and three
 * per-instance arrays. The cleaning hook sets every static field back to 0, the value each one
 * starts with, and leaves the arrays alone.
 */
package unnamed;

import calrarel.CalraRel;

public final class GameState {

    static {
        CalraRel.classLoaded("ab");
    }

    static byte pendingKey = 0;
    static byte lastKey = 0;
    public static int score = 0;
    public static byte mode = 0;
    public static int timer = 0;
    public static int level = 0;
    public static int counter = 0;
    byte[] tileData;
    byte[] mapData;
    boolean[] visited;

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ab");
    }

    public static void staticSuperCleaningRoutine() {
        pendingKey = 0;
        lastKey = 0;
        score = 0;
        mode = 0;
        timer = 0;
        level = 0;
        counter = 0;
    }

}
