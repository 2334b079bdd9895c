/*
 * Plain holder for one level's kind, number, frame size and origin, plus a Vector of entries; the
 * static buffer and cache are shared and are dropped by staticSuperCleaningRoutine.
 */
package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

/**
 * 关卡数据。
 */
public final class LevelData {
    
    // --- 静态缓存变量 ---
    static byte[] dataBuffer;
    static FlagHolder cache;
    
    // --- 实例字段 ---
    Vector entries;
    
    byte kind;
    byte level;
    short frameWidth;
    short frameHeight;
    short originX;
    short originY;

    static {
        CalraRel.classLoaded("bf");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bf");
    }

    public static void staticSuperCleaningRoutine() {
        dataBuffer = null;
        cache = null;
    }
}
