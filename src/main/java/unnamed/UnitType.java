package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import calrarel.CalraRel;

/**
 * The driving profile of a car, as Vehicle reads it. Units.dat holds its values as ints in the
 * order of the fields, then the four body corners, then the two wheel points, each x then y.
 */
public final class UnitType {

    int decelThresholdHigh;
    int decelThresholdLow;
    int deltaSpeedFactor;
    int maxTurnForce;
    int maxTurnNeg;
    int decelFactor;
    int forwardAccel;
    int reverseAccel;
    int turnForce;
    int maxForwardSpeed;
    int maxReverseSpeed;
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
    FixedVector[] bodyCorners;
    FixedVector mapPointsA;
    FixedVector mapPointsB;

    static {
        CalraRel.classLoaded("af");
    }

    UnitType(DataInputStream in) throws IOException {
        decelThresholdHigh = in.readInt();
        decelThresholdLow = in.readInt();
        deltaSpeedFactor = in.readInt();
        maxTurnForce = in.readInt();
        maxTurnNeg = in.readInt();
        decelFactor = in.readInt();
        forwardAccel = in.readInt();
        reverseAccel = in.readInt();
        turnForce = in.readInt();
        maxForwardSpeed = in.readInt();
        maxReverseSpeed = in.readInt();
        maxLevel1 = in.readInt();
        maxLevel2 = in.readInt();
        maxLevel3 = in.readInt();
        maxSpeedVeryHigh = in.readInt();
        maxSpeedHigh = in.readInt();
        maxSpeedZone = in.readInt();
        pointScaleFactor = in.readInt();
        pointOffset = in.readInt();
        initialHp = in.readInt();
        bodyCorners = new FixedVector[4];
        for (int i = 0; i < 4; i++) {
            bodyCorners[i] = new FixedVector(in.readInt(), in.readInt());
        }
        mapPointsA = new FixedVector(in.readInt(), in.readInt());
        mapPointsB = new FixedVector(in.readInt(), in.readInt());
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("af");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
