package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.FakeMIDlet;
import calrarel.CalraRel;

/**
 * Animations over the images of a FrameImages. The .sai resource holds three magic bytes and a
 * version, the font metrics (space width, char spacing, line height, one byte each), then an
 * animation count byte and, per animation, a frame count byte and per frame an image byte and its
 * pivot as two shorts. A frame is drawn with its pivot on the given point.
 */
public final class SpriteSheet {

    public FrameImages frames;
    /** Image index of each frame, per animation. */
    public short[][] animations;
    private short[][] pivotX;
    private short[][] pivotY;
    private int spaceWidth;
    private int charSpacing;
    private int lineHeight;

    static {
        CalraRel.classLoaded("bd");
    }

    /**
     * The screen size is the one the caller lays the sheet out on; frames place themselves by
     * their pivots, so the sheet does not need it.
     */
    public SpriteSheet(FakeMIDlet midlet, String info, String images, int screenWidth, int screenHeight,
            boolean[] variantMask, boolean[] imageMask, boolean scale) {
        this.frames = new FrameImages(midlet, images, variantMask, imageMask, scale);
        this.readInfo(midlet, info, scale);
    }

    public SpriteSheet(FakeMIDlet midlet, String info, String images, int screenWidth, int screenHeight,
            int variantIndex, boolean[] imageMask, boolean scale) {
        this.frames = new FrameImages(midlet, images, variantIndex, imageMask, scale);
        this.readInfo(midlet, info, scale);
    }

    /**
     * Scaled images are twice the size, and so are their pivots.
     */
    private void readInfo(FakeMIDlet midlet, String info, boolean scale) {
        int shift = scale ? 1 : 0;
        DataInputStream in = new DataInputStream(CalraRel.getResourceAsStream(midlet.getClass(), info, "bd"));
        try {
            in.readByte();
            in.readByte();
            in.readByte();
            in.readByte();
            this.spaceWidth = in.readByte() << shift;
            this.charSpacing = in.readByte() << shift;
            this.lineHeight = in.readByte() << shift;
            int count = in.readUnsignedByte();
            this.animations = new short[count][];
            this.pivotX = new short[count][];
            this.pivotY = new short[count][];
            for (int a = 0; a < count; a++) {
                int length = in.readUnsignedByte();
                this.animations[a] = new short[length];
                this.pivotX[a] = new short[length];
                this.pivotY[a] = new short[length];
                for (int f = 0; f < length; f++) {
                    this.animations[a][f] = (short) in.readUnsignedByte();
                    this.pivotX[a][f] = (short) (in.readShort() << shift);
                    this.pivotY[a][f] = (short) (in.readShort() << shift);
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    private Image image(int animation, int frame) {
        return this.frames.frames[this.frames.getVariant()][this.animations[animation][frame]];
    }

    /**
     * The frame after frame, step frames on, wrapping at the end of the animation.
     */
    public final int nextFrame(int animation, int frame, int step) {
        return (frame + step) % this.animations[animation].length;
    }

    /**
     * Draws the frame with its pivot on (x, y).
     */
    public final void drawFrame(Graphics g, int animation, int frame, int x, int y, int flags) {
        this.frames.drawFrame(g, this.animations[animation][frame], x - this.pivotX[animation][frame],
                y - this.pivotY[animation][frame]);
    }

    public final int frameWidth(int animation, int frame) {
        return this.image(animation, frame).getWidth();
    }

    public final int getFrameHeight(int animation, int frame) {
        return this.image(animation, frame).getHeight();
    }

    public final int spaceWidth() {
        return this.spaceWidth;
    }

    public final int charSpacing() {
        return this.charSpacing;
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bd");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
