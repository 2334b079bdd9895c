package unnamed;

import calrarel.CalraRel;

public final class FrameData 
{

    public byte type;
    public short maxPixelSize;
    public short paletteIndex;
    public short[] idArray;
    static {
        CalraRel.classLoaded("k");
    }

    /**
     * Casts keep only the low bits, so values beyond byte or short range wrap; idArray is stored
     * by reference.
     */
    public FrameData(final int type, final int maxPixelSize, final int paletteIndex, final short[] idArray) 
    {
        this.type = (byte) type;
        this.maxPixelSize = (short) maxPixelSize;
        this.paletteIndex = (short) paletteIndex;
        this.idArray = idArray;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("k");
    }

    public static void staticSuperCleaningRoutine() {}
}
