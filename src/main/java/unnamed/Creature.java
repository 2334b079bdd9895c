/*
 * Tracks one creature's numbered state, health and movement, with positions in fixed point where
 * 1024 is one unit. setState zeroes timer and draws a random stateTime for timed states, using
 * either constants or values from kind. applyDamage lowers health and can switch to state 11 on
 * death or state 9 to flee. Movement happens in two phases: turnAtNode, moveToward or moveAway
 * write a target point into nextX and nextY, and commitMove copies it into posX and posY. The
 * private static fields are scratch values shared by every instance, overwritten by each call and
 * zeroed by staticSuperCleaningRoutine.
 */
package unnamed;

import calrarel.CalraRel;

public final class Creature extends GameObject {
    /**
     * Per-kind values read for speed range, health, flee chance and durations, hit radius and the
     * bounds of states 6, 7 and 9; must be set before any of those are used.
     */
    Attributes kind;
    byte hitFlag;
    boolean active;
    /**
     * resetState sets -1; states -2 and 11 make applyDamage ignore hits.
     */
    private byte state;
    long timer;
    int stateTime;
    short health;
    int pathIndex;
    int waitTime;
    int spawnX;
    int spawnY;
    short rangeStart;
    short rangeEnd;
    short minDelay;
    short maxDelay;
    byte animFrame;
    int nextX;
    int nextY;
    int speed;
    int velocityX;
    int velocityY;
    boolean stunned = false;
    boolean frozen;
    private boolean fleeing;
    /**
     * Shared by all instances; isInRange, moveToward and moveAway overwrite them on every call.
     */
    private static long distanceSquared;
    private static long deltaX;
    private static long deltaY;
    private static int offsetX;
    private static int offsetY;
    private static int distance;

    final void resetFlags() {
        this.turnPhase = 1;
        // Clearing fleeing lets applyDamage start a flee again on a later low-health hit.
        this.fleeing = false;
    }

    final void resetState() {
        this.state = -1;
    }

    public final void setState(byte newState) {
        // Setting the current state again does nothing, so its timer and stateTime keep running.
        if (newState != this.state) {
            this.clearAnimation();
            this.state = newState;
            // XOR with itself zeroes the timer on every state change.
            this.timer ^= this.timer;
            switch(this.state) {
                case 1:
                    // Entering state 1 records the current position as the spawn point, then falls
                    // through to break.
                    this.spawnX = this.posX;
                    this.spawnY = this.posY;
                case 0:
                case 3:
                case 5:
                case 8:
                case 10:
                default:
                    break;
                case 2:
                    // Velocity is set from the current facing on entry to state 2.
                    this.applyDirection();
                    this.stateTime = GameUtils.randomInt(10000, 30000);
                    break;
                case 4:
                    this.stateTime = GameUtils.randomInt(2000, 2000);
                    break;
                case 6:
                    // State time bounds for states 6, 7 and 9 come from the kind's attributes, so
                    // kind must be set before entering them.
                    this.stateTime = GameUtils.randomInt(this.kind.maxX, this.kind.maxY);
                    break;
                case 7:
                    this.stateTime = GameUtils.randomInt(this.kind.minX, this.kind.minY);
                    break;
                case 9:
                    this.fleeing = true;
                    this.stateTime = GameUtils.randomInt(this.kind.minFleeTime, this.kind.maxFleeTime);
                    break;
                case 11:
                    // applyDamage enters this state when health reaches zero or below.
                    this.active = false;
                    break;
            }

        }
    }

    public final byte getState() {
        return this.state;
    }

    /**
     * Returns true only for the hit that takes health to zero or below; states -2 and 11 ignore
     * hits, so a creature cannot die twice. Kinds with subtype 1 or 4 never switch to fleeing.
     */
    final boolean applyDamage(int damage) {
        if (this.state != -2 && this.state != 11) {
            this.hitFlag = 1;
            this.health = (short)(this.health - damage);
            if (this.health <= 0) {
                this.setState((byte)11);
                return true;
            }

            // below a third of its health the creature may start fleeing
            if (!this.fleeing && this.kind.subtype != 1 && this.kind.subtype != 4 && this.health < this.kind.health * 33 / 100 && GameUtils.randomInt(0, 100) <= this.kind.fleeChance) {
                // For example, kind.health 300 gives a threshold of 99 health. Entering state
                // 9 sets fleeing, so this fires only once until resetFlags runs.
                this.setState((byte)9);
            }
        }

        return false;
    }

    /**
     * Facing 0 to 3 gives a velocity of magnitude speed along negative x, positive x, negative y
     * or positive y; any other facing leaves velocity unchanged.
     */
    private void applyDirection() {
        switch(this.facing) {
            case 0:
                this.velocityX = -this.speed;
                this.velocityY ^= this.velocityY;
                break;
            case 1:
                this.velocityX = this.speed;
                this.velocityY ^= this.velocityY;
                break;
            case 2:
                this.velocityX ^= this.velocityX;
                this.velocityY = -this.speed;
                break;
            case 3:
                this.velocityX ^= this.velocityX;
                this.velocityY = this.speed;
        }

    }

    final void turnAtNode(FrameData node) {
        // The new facing comes from pickDirection given node.params[0] and a one-bit mask built
        // from the opposite of the current facing.
        this.setFacing(GameObject.pickDirection((byte)node.params[0], (byte)(1 << 3 - GameObject.opposite(this.facing))));
        this.applyDirection();
        // snap to the centre of the current cell
        this.posX = this.nextX = (this.posX & 0x7ffffc00) + 512;
        this.posY = this.nextY = (this.posY & 0x7ffffc00) + 512;
    }

    /**
     * States 1, 2, 5, 8 and 9 give 4, state 6 gives 8, state 11 gives 16, and every other state
     * gives 0.
     */
    final byte getAttackRange() {
        switch(this.state) {
            case 1:
            case 2:
            case 5:
            case 8:
            case 9:
                return 4;
            case 3:
            case 4:
            case 7:
            case 10:
            default:
                return 0;
            case 6:
                return 8;
            case 11:
                return 16;
        }
    }

    /**
     * Picks the walking speed between the kind's minSpeed and maxSpeed.
     */
    final void chooseSpeed() {
        this.speed = GameUtils.randomInt(this.kind.minSpeed, this.kind.maxSpeed);
    }

    /**
     * Each square is shifted right 10 to stay in fixed point, and the test is inclusive: offsets
     * of 2048 and 0 give 4096. The offsets and squared distance stay in the shared statics.
     */
    final boolean isInRange(int x, int y) {
        offsetX = this.posX - x;
        offsetY = this.posY - y;
        if ((distanceSquared = (offsetX * offsetX >> 10) + (offsetY * offsetY >> 10)) <= this.kind.hitRadiusSquared) {
            return true;
        } else {
            return false;
        }
    }

    final void moveToward(int x, int y, int scale) {
        int dx = x - this.posX;
        int dy = y - this.posY;
        long dxLong = dx;
        long dyLong = dy;
        // Offsets under 10 units on both axes take the fixed-point root; the long casts keep the
        // squares out of int overflow.
        if (TrigMath.abs(dx) < 10240 && TrigMath.abs(dy) < 10240) {
            distance = (int)(distanceSquared = (dxLong * dxLong >> 10) + (dyLong * dyLong >> 10));
            distance = TrigMath.sqrtFixedSearch(distance, 0, distance > 1024 ? distance : 1024);
        } else {
            // large offsets: measure in whole units, then scale back up
            int coarseX = dx >> 10;
            int coarseY = dy >> 10;
            // Whole-unit squares drop the fractions: an offset of 20480 and 0 gives 20 and a
            // square of 400 before the root.
            distance = coarseX * coarseX + coarseY * coarseY;
            distance = TrigMath.sqrtSearch(distance, 0, distance);
            distance <<= 10;
        }

        // A zero distance would divide by zero, so nextX and nextY keep their previous values.
        if (distance > 0) {
            // The step is direction times speed times scale/1024. With dx equal to distance and
            // scale 1024, nextX moves by exactly speed.
            this.nextX = this.posX + (((int)(dxLong << 10) / distance * this.speed >> 10) * scale >> 10);
            this.nextY = this.posY + (((int)(dyLong << 10) / distance * this.speed >> 10) * scale >> 10);
        }

    }

    /**
     * Uses the moveToward near-branch formula for any offset and subtracts the step, so the target
     * lies away from (x, y).
     */
    final void moveAway(int x, int y, int scale) {
        deltaX = x - this.posX;
        deltaY = y - this.posY;
        distance = (int)(distanceSquared = (deltaX * deltaX >> 10) + (deltaY * deltaY >> 10));
        distance = TrigMath.sqrtFixedSearch(distance, 0, distance > 1024 ? distance : 1024);
        this.nextX = this.posX - (((int)(deltaX << 10) / distance * this.speed >> 10) * scale >> 10);
        this.nextY = this.posY - (((int)(deltaY << 10) / distance * this.speed >> 10) * scale >> 10);
    }

    /**
     * Commits the point computed by turnAtNode, moveToward or moveAway.
     */
    final void commitMove() {
        this.posX = this.nextX;
        this.posY = this.nextY;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ar");
    }

    /**
     * Zeroes only the shared scratch statics; instance fields are untouched.
     */
    public static void staticSuperCleaningRoutine() {
        distanceSquared = 0L;
        deltaX = 0L;
        deltaY = 0L;
        offsetX = 0;
        offsetY = 0;
        distance = 0;
    }

    static {
        CalraRel.classLoaded("ar");
    }
}
