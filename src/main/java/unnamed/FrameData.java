package unnamed;

import calrarel.CalraRel;

public final class FrameData 
{

    public byte type;
    public short localX;
    public short localY;
    public short[] params;
    static {
        CalraRel.classLoaded("k");
    }

    /**
     * Casts keep only the low bits, so values beyond byte or short range wrap; params is stored
     * by reference.
     */
    public FrameData(final int type, final int localX, final int localY, final short[] params) 
    {
        this.type = (byte) type;
        this.localX = (short) localX;
        this.localY = (short) localY;
        this.params = params;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("k");
    }

    public static void staticSuperCleaningRoutine() {}
}
