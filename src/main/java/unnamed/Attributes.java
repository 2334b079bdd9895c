/*
 * Holds per-type tuning values: bounds, timings, health, speed range, frame range and flee
 * settings. Other code fills these fields and reads them directly, and the one behavior is a
 * random roll between two of the bytes.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * 属性配置数据。
 */
public final class Attributes {

    byte typeId;
    byte subtype;
    byte rarity;
    byte powerLevel;
    byte speedLevel;

    short minX;
    short minY;
    short maxX;
    short maxY;
    
    int hitRadiusSquared;
    int baseTime;
    int bonusTime;
    short health;
    int minSpeed;
    int maxSpeed;
    
    short startFrame;
    short endFrame;
    int duration;
    
    short minFleeTime;
    short maxFleeTime;
    byte fleeChance;

    static {
        CalraRel.classLoaded("bh");
    }
    
    /**
     * 在powerLevel与speedLevel之间取一个随机值。
     */
    final int rollPowerValue() {
        // powerLevel is passed as the first bound and speedLevel as the second, so the range
        // depends on how GameUtils.randomInt treats them.
        return GameUtils.randomInt(this.powerLevel, this.speedLevel);
    }
    
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bh");
    }

    public static void staticSuperCleaningRoutine() {}
}
