package unnamed;

import java.io.DataInputStream;

import calrarel.CalraRel;

public abstract class SpriteHeader {

    static {
        CalraRel.classLoaded("aa");
    }

    protected int gridWidth;
    protected int gridHeight;
    protected int width;
    protected int height;

    public final int getGridWidth() {
        return gridWidth;
    }

    public final int getGridHeight() {
        return gridHeight;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Reads 14 bytes: two skipped bytes, width, height, gridWidth, gridHeight, then two skipped
     * ints. A zero width or height stands for 256, so one byte covers 1 to 256. Any read error
     * returns false and may leave the fields partly set.
     */
    protected final boolean readHeader(DataInputStream in) {
        try {
            in.readUnsignedByte();
            in.readUnsignedByte();

            width = in.readUnsignedByte();
            if(width == 0) {
                width = 0x100;
            }
            
            height = in.readUnsignedByte();
            if(height == 0) {
                height = 0x100;
            }
            
            gridWidth = in.readUnsignedByte();
            gridHeight = in.readUnsignedByte();

            in.readInt();
            in.readInt();
            return true;
        } catch(Exception e) {
        }
        return false;
    }

    /**
     * Reads 16 bytes, starting with two skipped shorts. Unlike readHeader, a zero width or height
     * stays 0 here.
     */
    protected final boolean readHeaderShort(DataInputStream in) {
        try {
            in.readUnsignedShort();
            in.readUnsignedShort();

            width = in.readUnsignedByte();
            height = in.readUnsignedByte();
            gridWidth = in.readUnsignedByte();
            gridHeight = in.readUnsignedByte();

            in.readInt();
            in.readInt();
            return true;
        } catch(Exception e) {
        }
        return false;
    }

    public abstract void readData(DataInputStream in);

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("aa");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
