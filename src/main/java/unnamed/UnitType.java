package unnamed;

import calrarel.CalraRel;

/**
 * The driving profile of a car, as Vehicle reads it.
 */
public final class UnitType {

    int decelThresholdHigh;
    int decelThresholdLow;
    int deltaSpeedFactor;
    int maxTurnForce;
    int maxTurnNeg;
    int decelFactor;
    int turnAccel;
    int turnDecel;
    int turnForce;
    int speedZone;
    int speedNeg;
    int maxLevel1;
    int maxLevel2;
    int maxLevel3;
    int maxSpeedVeryHigh;
    int maxSpeedHigh;
    int maxSpeedZone;
    int pointScaleFactor;
    int pointOffset;
    int initialHp;
    /** The four body corners, around the car's position. */
    FixedVector[] mapPoints;
    FixedVector mapPointsA;
    FixedVector mapPointsB;

    static {
        CalraRel.classLoaded("af");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("af");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
