/*
 * Base state for map entities: a position with derived tile coordinates, a facing code and a frame
 * counter driven by elapsed time. Static helpers map a vector to one of four direction codes (0
 * for -x, 1 for +x, 2 for -y, 3 for +y), flip a code, and pick a code from a 4-bit mask where bit
 * 8 is code 0, 4 is 1, 2 is 2 and 1 is 3. Vehicle's tick feeds advanceFrame.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * 游戏对象基类。
 * 提供位置、朝向、网格坐标和帧动画等基础属性和方法。
 */
public abstract class GameObject {

    /** 对象X坐标位置 */
    int posX;
    /** 对象Y坐标位置 */
    int posY;
    /** 对象朝向方向 */
    byte facing;
    byte lane;
    byte turnPhase;
    boolean alive;
    /** X方向网格坐标 */
    int tileX;
    /** Y方向网格坐标 */
    int tileY;
    
    /** 帧计时器 */
    private short frameTimer;                     // Frame timer
    /** 当前帧索引 */
    byte frameIndex;                      // Current frame

    static {
        CalraRel.classLoaded("bi");
    }
    
    /**
     * 清除动画状态。
     */
    protected final void clearAnimation() {
        // XOR of a value with itself is zero, so the frame and its timer both restart.
        this.frameIndex ^= this.frameIndex;
        this.frameTimer ^= this.frameTimer;
    }
    
    /**
     * 推进帧动画。
     * @param dt 时间增量
     */
    final void advanceFrame(int dt) {
        this.frameTimer += dt;
        // At most one frame step per call: a timer of 90 plus dt 250 gives 340, which drops to 240
        // while frameIndex rises by one.
        if (this.frameTimer > 100) {
            this.frameTimer -= 100;
            this.frameIndex++;
            // Reaching 127 wraps to 0, so the byte never overflows.
            if (this.frameIndex == 127) { // byte 最大值
                this.frameIndex ^= this.frameIndex;
            }
        }
    }
    
    /**
     * 设置方向。
     * @param dir 方向索引
     */
    void setFacing(byte dir) {
        this.facing = dir;
    }
    
    /**
     * 计算到目标位置的象限方向。
     * @param targetX 目标X坐标
     * @param targetY 目标Y坐标
     * @return 象限方向索引
     */
    final byte getQuadrant(int targetX, int targetY) {
        // The comparison is strict, so equal gaps on both axes take the vertical branch. Example:
        // from (0,0) to (10,-3), x wins, and posX is not greater, so the result is 1.
        if (TrigMath.abs(this.posX - targetX) > TrigMath.abs(this.posY - targetY)) {
            if (this.posX > targetX) {
                return 0;
            }
            return 1;
        } else {
            if (this.posY > targetY) {
                return 2;
            }
            return 3;
        }
    }
    
    /**
     * 计算原点到(toX, toY)的象限方向。
     * @param fromX 未使用
     * @param fromY 未使用
     * @param toX 目标X
     * @param toY 目标Y
     * @return 象限方向索引
     */
    static byte getQuadrantOfVector(int fromX, int fromY, int toX, int toY) {
        // Same rules as getQuadrant with the vector measured from the origin: (-5, 2) gives 0 and
        // (0, 0) gives 3.
        if (TrigMath.abs(0 - toX) > TrigMath.abs(0 - toY)) {
            if (0 > toX) {
                return 0;
            }
            return 1;
        } else {
            if (0 > toY) {
                return 2;
            }
            return 3;
        }
    }
    
    /**
     * 获取相反方向。
     * @param dir 原始方向
     * @return 相反方向索引
     */
    static byte opposite(byte dir) {
        // Any code other than 0, 1 or 2 maps to 2.
        switch (dir) {
            case 0: return 1;
            case 1: return 0;
            case 2: return 3;
            default: return 2;
        }
    }
    
    /**
     * 计算方向位掩码中的位数。
     * @param direction 方向位掩码
     * @return 位数
     */
    private static byte countBits(byte direction) {
        byte count = 0;
        if ((direction & 8) != 0) count = 1;
        if ((direction & 4) != 0) count++;
        if ((direction & 2) != 0) count++;
        if ((direction & 1) != 0) count++;
        return count;
    }
    
    /**
     * 从方向位掩码中随机选择一个方向。
     * @param directionMask 方向位掩码
     * @param exclude 排除的方向
     * @return 选择的方向索引
     */
    static byte pickDirection(byte directionMask, byte exclude) {
        byte count = countBits(directionMask);
        
        // exclude is applied only when more than one bit is set: mask 12 with exclude 4 becomes 8
        // and yields 0.
        if (count > 1 && exclude != 0) {
            directionMask = (byte) (directionMask & (~exclude));
            count = countBits(directionMask);
        }
        
        if (count > 1) {
            // counter picks the n-th set bit from the top: mask 10 with counter 2 passes bit 8 and
            // returns 2 at bit 2.
            int counter = GameUtils.randomInt(1, count);
            if ((directionMask & 8) != 0) {
                if (counter == 1) return 0;
                counter--;
            }
            if ((directionMask & 4) != 0) {
                if (counter == 1) return 1;
                counter--;
            }
            if ((directionMask & 2) != 0) {
                if (counter == 1) return 2;
            }
            return 3;
        } else if (count == 1) {
            if ((directionMask & 8) != 0) return 0;
            if ((directionMask & 4) != 0) return 1;
            if ((directionMask & 2) != 0) return 2;
            return 3;
        }
        // -1 means no bit remains, from an empty mask or an exclude that clears every bit.
        return -1;
    }

    /**
     * 根据当前位置更新网格坐标。
     */
    final void updateTile() {
        // Together the shifts divide by 8192, flooring negatives: posX 20000 gives tileX 2.
        this.tileX = (this.posX >> 10) >> 3;
        this.tileY = (this.posY >> 10) >> 3;
    }
    
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bi");
    }

    public static void staticSuperCleaningRoutine() {}
}
