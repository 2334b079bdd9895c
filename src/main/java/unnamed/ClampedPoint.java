/*
 * Keeps a point inside a rectangle: setRange stores the limits and setPosition clamps each axis to
 * them.
 */
package unnamed;

import calrarel.CalraRel;

public final class ClampedPoint {

    static {
        CalraRel.classLoaded("ah");
    }

    public int posX = 0;
    public int posY = 0;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    /**
     * Both arguments are ignored, so a new point sits at (0, 0) with all its limits at 0.
     */
    public ClampedPoint(int initialX,
                        int initialY) {
    }

    public final void setRange(int left,
                               int right,
                               int top,
                               int bottom) {
        // left and top are ignored, and the lower limits are always 0.
        this.minX = 0;
        this.maxX = right;
        this.minY = 0;
        this.maxY = bottom;
    }

    public final void setPosition(int newX,
                                   int newY) {
        this.posX = newX;
        this.posY = newY;
        // For example, after setRange(_, 100, _, 50), setPosition(130, -5) leaves the point at
        // (100, 0). Before setRange is called, every position clamps to (0, 0).
        if(this.posX > this.maxX) {
            this.posX = this.maxX;
        } else if(this.posX < this.minX) {
            this.posX = this.minX;
        }

        if(this.posY > this.maxY) {
            this.posY = this.maxY;
        } else if(this.posY < this.minY) {
            this.posY = this.minY;
        }

    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ah");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
