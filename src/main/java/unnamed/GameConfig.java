/*
 * Holds static tables and layout numbers: keyCodes, nine bonus rows, scoreSteps, tileFlags,
 * several position values and palette. The static initializer fills them, and
 * staticClinitSuperClone repeats every assignment, recomputing menuHeight from
 * GameScreen2.screenWidth. staticSuperCleaningRoutine nulls the private bonus rows and tileFlags.
 * bonusTable keeps its own references to the rows, so its contents survive, while tileFlags reads
 * null until staticClinitSuperClone runs again.
 */
package unnamed;

import calrarel.CalraRel;

public final class GameConfig {
    public static short[] keyCodes;
    private static int[] bonusA;
    private static int[] bonusB;
    private static int[] bonusC;
    private static int[] bonusD;
    private static int[] bonusE;
    private static int[] bonusF;
    private static int[] bonusG;
    private static int[] bonusH;
    private static int[] bonusI;
    /**
     * Nine rows, of lengths 1, 2 and then 3 for the rest; a column index must stay below its row's
     * length. scoreSteps also has nine entries.
     */
    public static int[][] bonusTable;
    public static int[] scoreSteps;
    /**
     * One byte per index, 31 entries, each 1 or 3; an index past 30 throws.
     */
    public static byte[] tileFlags;
    static int hudTop;
    static int hudBottom;
    public static int menuWidth;
    public static int menuHeight;
    static short buttonLeft;
    static short buttonRight;
    static short buttonTop;
    static short buttonBottom;
    static short softKeyY;
    static short iconSize;
    static short iconGap;
    static short iconOffset;
    /**
     * Four rows of two int values each.
     */
    public static int[][] palette;
    public static int titleY;
    public static int subtitleY;

    static {
        CalraRel.classLoaded("au");
        keyCodes = new short[]{61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 97};
        bonusA = new int[]{5};
        bonusB = new int[]{5, 5};
        bonusC = new int[]{2, 2, 2};
        bonusD = new int[]{3, 3, 3};
        bonusE = new int[]{4, 4, 4};
        bonusF = new int[]{1, 1, 1};
        bonusG = new int[]{0, 0, 0};
        bonusH = new int[]{6, 6, 6};
        bonusI = new int[]{5, 5, 5};
        bonusTable = new int[][]{bonusA, bonusB, bonusC, bonusD, bonusE, bonusF, bonusG, bonusH, bonusI};
        scoreSteps = new int[]{5, 10, 25, 50, 100, 200, 250, 300, 500};
        short[] values = {1200, 1000, 900, 500, 3000, 500, 500, 1200, 500, 800, 1600};
        tileFlags = new byte[]{1, 1, 3, 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 3, 3, 3, 1, 1, 1, 1, 1};
        hudTop = 132;
        hudBottom = 165;
        menuWidth = 258;
        // GameScreen2.screenWidth is read at this point, so it must already hold the width. A width
        // of 240 gives 108.
        menuHeight = (GameScreen2.screenWidth >> 1) - 12;
        buttonLeft = 134;
        buttonRight = 139;
        buttonTop = 211;
        buttonBottom = 208;
        softKeyY = 88;
        iconSize = 220;
        iconGap = 101;
        iconOffset = 123;
        palette = new int[][]{{3342387, 6710988}, {6900302, 13015969}, {2703179, 8165029}, {5719609, 11245962}};
        titleY = 88;
        subtitleY = 55;
    }

    /**
     * Reassigns every static field to the initializer's values with fresh array objects, and
     * rebuilds bonusTable from the new rows.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("au");
        keyCodes = new short[]{61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 97};
        bonusA = new int[]{5};
        bonusB = new int[]{5, 5};
        bonusC = new int[]{2, 2, 2};
        bonusD = new int[]{3, 3, 3};
        bonusE = new int[]{4, 4, 4};
        bonusF = new int[]{1, 1, 1};
        bonusG = new int[]{0, 0, 0};
        bonusH = new int[]{6, 6, 6};
        bonusI = new int[]{5, 5, 5};
        bonusTable = new int[][]{bonusA, bonusB, bonusC, bonusD, bonusE, bonusF, bonusG, bonusH, bonusI};
        scoreSteps = new int[]{5, 10, 25, 50, 100, 200, 250, 300, 500};
        short[] values = {1200, 1000, 900, 500, 3000, 500, 500, 1200, 500, 800, 1600};
        tileFlags = new byte[]{1, 1, 3, 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 3, 3, 3, 1, 1, 1, 1, 1};
        hudTop = 132;
        hudBottom = 165;
        menuWidth = 258;
        // Reads the screen width current at this call, so calling again after the width changes
        // updates menuHeight.
        menuHeight = (GameScreen2.screenWidth >> 1) - 12;
        buttonLeft = 134;
        buttonRight = 139;
        buttonTop = 211;
        buttonBottom = 208;
        softKeyY = 88;
        iconSize = 220;
        iconGap = 101;
        iconOffset = 123;
        palette = new int[][]{{3342387, 6710988}, {6900302, 13015969}, {2703179, 8165029}, {5719609, 11245962}};
        titleY = 88;
        subtitleY = 55;
    }

    /**
     * keyCodes, bonusTable, scoreSteps, palette and the numeric fields keep their values.
     */
    public static void staticSuperCleaningRoutine() {
        bonusA = null;
        bonusB = null;
        bonusC = null;
        bonusD = null;
        bonusE = null;
        bonusF = null;
        bonusG = null;
        bonusH = null;
        bonusI = null;
        tileFlags = null;
    }
}
