/*
 * Mutable holder for one sprite frame's size, visibility, priority and layer, all set by the
 * constructor and exposed as public fields.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * Sprite frame information.
 */
public final class SpriteFrame {
        public int width;
        public int height;
        public boolean visible;
        public byte priority;
        public byte layer;

        static {
            CalraRel.classLoaded("j");
        }
        
        public SpriteFrame(int width, int height, boolean visible, byte priority, byte layer) {
            this.width = width;
            this.height = height;
            this.visible = visible;
            this.priority = priority;
            this.layer = layer;
        }
    
    /**
     * Repeats the static initializer's call; the cleaning routine has no static state to reset.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("j");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
