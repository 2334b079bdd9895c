package unnamed;

import calrarel.CalraRel;

/**
 * Sizes of the high-score table. The column widths are in pixels of the menu font.
 */
public final class Constants {

    /** Digits of the highest score shown, 9,999,999. */
    public static final int SCORE_DIGITS = 7;

    public static final int NAME_LENGTH = 8;

    public static final int NAME_COLUMN_WIDTH = 60;

    public static final int SCORE_COLUMN_WIDTH = 42;

    /** Suffix of the high-score record store, after the app name. */
    public static final String SCORES_RECORD = "Scores";

    static {
        CalraRel.classLoaded("bb");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bb");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
