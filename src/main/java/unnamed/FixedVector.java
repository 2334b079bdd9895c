/*
 * Mutable two-dimensional vector whose arithmetic shifts each product right by 10 to keep the 1024
 * scale. Every method other than lengthSquared and dot changes this vector and returns it, so
 * calls can be chained.
 */
package unnamed;

import calrarel.CalraRel;

/** 2D vector in fixed point with 10 fraction bits. */
public final class FixedVector {
    public int x;
    public int y;

    public FixedVector() {
        this.y = 0;
        this.x = 0;
    }

    public FixedVector(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Squared length in the same scale: (3072, 4096) gives 9216 + 16384 = 25600.
     */
    public final int lengthSquared() {
        return (this.x * this.x >> 10) + (this.y * this.y >> 10);
    }

    public final int dot(FixedVector other) {
        return (other.x * this.x >> 10) + (other.y * this.y >> 10);
    }

    public final FixedVector subtract(FixedVector other) {
        this.x -= other.x;
        this.y -= other.y;
        return this;
    }

    public final FixedVector copyFrom(FixedVector other) {
        this.x = other.x;
        this.y = other.y;
        return this;
    }

    public final FixedVector scale(int factor) {
        // The long product keeps large components from overflowing before the shift.
        this.x = (int)(((long)this.x * factor) >> 10);
        this.y = (int)(((long)this.y * factor) >> 10);
        return this;
    }

    public final FixedVector setRotatedFrom(FixedVector other, int angle) {
        this.x = (other.x * TrigMath.cosFixed(angle) >> 10) - (other.y * TrigMath.sinFixed(angle) >> 10);
        this.y = (other.x * TrigMath.sinFixed(angle) >> 10) + (other.y * TrigMath.cosFixed(angle) >> 10);
        return this;
    }

    public final FixedVector rotate(int angle) {
        // The new x waits in a local because the y line still needs the old x.
        int rotatedX = (this.x * TrigMath.cosFixed(angle) >> 10) - (this.y * TrigMath.sinFixed(angle) >> 10);
        this.y = (this.x * TrigMath.sinFixed(angle) >> 10) + (this.y * TrigMath.cosFixed(angle) >> 10);
        this.x = rotatedX;
        return this;
    }

    public final FixedVector normalize() {
        long longX = (long)this.x;
        long longY = (long)this.y;
        int length;
        // A zero vector gets length 1, so the divisions below never divide by zero and the vector
        // stays zero.
        if ((length = (int)((longX * longX >> 10) + (longY * longY >> 10))) == 0) {
            length = 1;
        }
        length = TrigMath.sqrtFixed(length);
        this.x = (this.x << 10) / length;
        this.y = (this.y << 10) / length;
        return this;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("as");
    }

    public static void staticSuperCleaningRoutine() {
    }

    static {
        CalraRel.classLoaded("as");
    }
}
