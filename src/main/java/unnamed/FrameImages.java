/*
 * Decodes a packed sprite resource into a grid of MIDP images indexed by palette variant and
 * frame, and draws one frame of the current variant. loadImages reads the stream in a fixed order
 * of sections: header, per-variant palette maps, palettes, frame table, layer table, then layer
 * pixels. It skips the exact bytes of anything not selected so later sections stay aligned. Each
 * frame names a layer, a palette slot and a transform; buildImage turns an indexed layer into ARGB
 * through a palette, while buildImageRGB handles layers that already hold colors. The frames array
 * and the current variant are the state drawFrame relies on, so it needs a successful load and a
 * variant whose row was filled.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public final class FrameImages {

    /**
     * Indexed [variant][frame]. Set to null if loading failed at any point; frames left out by
     * imageMask, and indexed frames of disabled variants, stay null.
     */
    public Image frames[][] = null;
    /**
     * Row of frames that drawFrame uses; -1 until a load or constructor selects one.
     */
    private int variant = -1;

    static {
        CalraRel.classLoaded("u");
    }

    public FrameImages() {
    }

    /**
     * A null variantMask enables every variant and a null imageMask loads every frame; the current
     * variant ends up as the highest enabled one.
     */
    public FrameImages(FakeMIDlet midlet, String res, boolean[] variantMask, boolean[] imageMask, boolean scale) {
        this.loadImages(midlet, res, variantMask, imageMask, scale);
    }

    // always loads variant 0
    public FrameImages(FakeMIDlet midlet, String res, int variantIndex, boolean[] imageMask) {
        this(midlet, res, 0, imageMask, false);
        this.variant = 0;
    }

    public FrameImages(FakeMIDlet midlet, String res, int variantIndex, boolean[] imageMask, boolean scale) {
        // A mask just long enough to reach variantIndex, with only that entry set: variantIndex 2
        // gives {false, false, true}.
        boolean[] variantMask = new boolean[variantIndex + 1];
        variantMask[variantIndex] = true;
        loadImages(midlet, res, variantMask, imageMask, scale);
        // Overrides whatever loadImages chose, so the requested index is current even when the
        // resource has fewer variants than it.
        this.variant = variantIndex;
    }

    public final void drawFrame(Graphics g, int index, int x, int y) {
        // 0x14 is Graphics.TOP | Graphics.LEFT, so (x, y) is the image's top-left corner. A null
        // frames array, an unfilled row or a masked-out frame makes this fail.
        g.drawImage(this.frames[this.variant][index], x, y, 0x14);
    }

    public final int getVariant() {
        return this.variant;
    }

    public final void setVariant(int variant) {
        // No range check; the value must index a filled row of frames before drawFrame is called.
        this.variant = variant;
    }

    /**
     * Reads the resource in one pass, consuming each section into arrays or skipping it by its
     * exact length, because the next section starts right after it. Any exception, including a
     * truncated stream, leaves frames null and closes what was opened.
     */
    private void loadImages(FakeMIDlet midlet, String res, boolean[] variantMask, boolean[] imageMask, boolean scale) {
        InputStream stream = null;
        DataInputStream in = null;
        int numPalettes = 0;
        try {
            stream = CalraRel.getResourceAsStream(midlet.getClass(), res, "u");
            in = new DataInputStream(stream);

            // Seven header bytes: three identifying bytes, a version that controls per-frame alpha
            // further down, a section marker and two bytes that are read and ignored.
            byte magic0 = in.readByte();
            byte magic1 = in.readByte();
            byte magic2 = in.readByte();
            byte version = in.readByte();
            byte section = in.readByte();
            in.readByte();
            in.readByte();

            int numVariants;
            boolean[] enabledVariants = new boolean[numVariants = in.readUnsignedByte()];
            // With no mask, every variant is enabled and the last one becomes current.
            if (variantMask == null) {
                for (int i = 0; i < numVariants; i++) {
                    enabledVariants[i] = true;
                }
                this.variant = numVariants - 1;
            } else {
                // Mask entries past the resource's variant count are ignored; variants past the
                // mask's length stay disabled.
                for (int i = 0; i < variantMask.length; i++) {
                    if (i < numVariants) {
                        enabledVariants[i] = variantMask[i];
                        // The highest enabled variant becomes current.
                        if (enabledVariants[i]) {
                            this.variant = i;
                        }
                    }
                }
            }

            // Each variant maps paletteMapSize frame palette slots to palette numbers; numPalettes
            // tracks the largest number any enabled variant uses.
            int paletteMapSize = in.readUnsignedByte();
            short[][] palettesPerVariant = new short[numVariants][];

            for (int i = 0; i < numVariants; i++) {
                if (enabledVariants[i]) {
                    palettesPerVariant[i] = new short[paletteMapSize];
                    for (int j = 0; j < paletteMapSize; j++) {
                        palettesPerVariant[i][j] = (short) in.readUnsignedByte();
                        if (palettesPerVariant[i][j] > numPalettes) {
                            numPalettes = palettesPerVariant[i][j];
                        }
                    }
                } else {
                    // A disabled variant's map is skipped so the stream stays aligned.
                    in.skipBytes(paletteMapSize);
                }
            }
            // Largest number plus one gives the array size: with map entries {0, 3} numPalettes
            // becomes 4.
            numPalettes++;
            // Three marker bytes separate sections; their values are discarded.
            section = in.readByte();
            section = in.readByte();
            section = in.readByte();

            int colorCount;
            int paletteCount;
            int[][] palettes = new int[numPalettes][];

            // A palette is decoded only when some enabled variant's map names it; since
            // numPalettes exceeds every such number, each decoded palette fits the array.
            paletteCount = in.readUnsignedByte();
            for (int i = 0; i < paletteCount; i++) {
                boolean found = false;
                for (int j = 0; j < numVariants; j++) {
                    if (enabledVariants[j]) {
                        for (int k = 0; k < paletteMapSize; k++) {
                            if (palettesPerVariant[j][k] == i) {
                                // The stored count is one less than the real one, so 0 means one
                                // color.
                                colorCount = in.readUnsignedByte() + 1;
                                palettes[i] = new int[colorCount];
                                for (int l = 0; l < colorCount; l++) {
                                    // Each color is three bytes, red, green, blue, packed into an
                                    // opaque ARGB int: bytes 0x12, 0x34, 0x56 give 0xFF123456.
                                    palettes[i][l] =
                                            ((in.readByte() << 16) & 0xFF0000) | 0xFF000000
                                            | ((in.readByte() << 8) & 0x00FF00) | (in.readByte() & 0xFF);
                                }

                                // A list of flags follows; a zero flag clears that color's alpha
                                // byte, making it fully transparent, and any other value leaves it
                                // opaque.
                                colorCount = in.readUnsignedByte() + 1;
                                for (int l = 0; l < colorCount; l++) {
                                    palettes[i][l] &= (in.readByte() == 0 ? 0x00FFFFFF : 0xFFFFFFFF);
                                }

                                found = true;
                                break;
                            }
                        }
                    }
                    // Stops searching once this palette has been read, so its bytes are consumed
                    // exactly once.
                    if (found == true) {
                        break;
                    }
                }
                if (found == false) {
                    // Skips an unused palette: count + 1 three-byte colors, then count + 1 flag
                    // bytes.
                    in.skipBytes((in.readUnsignedByte() + 1) * 3);
                    in.skipBytes(in.readUnsignedByte() + 1);
                }
            }
            section = in.readByte();
            section = in.readByte();
            section = in.readByte();

            // Per frame, one byte each: transform bits, palette slot, layer index and a variant
            // bit mask.
            short frameCount = (short) in.readUnsignedByte();
            this.frames = new Image[numVariants][frameCount];
            byte[] frameTransforms = new byte[frameCount];
            short[] frameLayers = new short[frameCount];
            short[] framePalettes = new short[frameCount];
            // Bit v set means variant v of this frame is built with alpha; consulted only when
            // version is 2 or more.
            byte[] frameVariantMask = new byte[frameCount];

            for (int i = 0; i < frameCount; i++) {
                frameTransforms[i] = in.readByte();
                framePalettes[i] = (short) in.readUnsignedByte();
                frameLayers[i] = (short) in.readUnsignedByte();
                frameVariantMask[i] = in.readByte();
            }

            section = in.readByte();
            section = in.readByte();
            section = in.readByte();

            short[] layerWidths;
            short[] layerHeights;
            byte[] layerFormats;
            // colorCount is reused here as the layer count.
            layerWidths = new short[colorCount = in.readUnsignedByte()];
            layerHeights = new short[colorCount];
            layerFormats = new byte[colorCount];

            for (int i = 0; i < colorCount; i++) {
                layerWidths[i] = (short) in.readUnsignedShort();
                layerHeights[i] = (short) in.readUnsignedShort();
                layerFormats[i] = in.readByte();
            }

            for (int l = 0; l < colorCount; l++) {
                // Format 0 is one palette index per pixel, format 1 three RGB bytes, any other
                // format one four-byte int per pixel.
                int bpp = (layerFormats[l] == 0) ? (1) : ((layerFormats[l] == 1) ? 3 : 4);
                // For example, a 16x8 layer in format 1 occupies 16 * 8 * 3 = 384 bytes.
                int layerSize = layerWidths[l] * layerHeights[l] * bpp;
                boolean loaded = false;
                byte[] layerData8 = null;
                int[] layerData32 = null;

                // Layers are stored in order, so a layer's pixels are read the first time a
                // selected frame uses it and shared by every later frame on that layer.
                for (int k = 0; k < frameCount; k++) {
                    if (imageMask == null || imageMask[k]) {
                        if (frameLayers[k] == l) {
                            if (loaded == false) {
                                switch (bpp) {
                                    case 1:
                                        layerData8 = new byte[layerSize];
                                        in.readFully(layerData8);
                                        break;
                                    case 3:
                                        layerData32 = new int[layerWidths[l] * layerHeights[l]];
                                        byte[] layerData = new byte[layerSize];
                                        in.readFully(layerData);
                                        int byteIndex = 0;
                                        // Expands packed RGB triples into opaque ARGB ints.
                                        for (int pixel = 0; pixel < layerData32.length; pixel++) {
                                            layerData32[pixel] = 0xFF000000;
                                            layerData32[pixel] |= ((layerData[byteIndex++] & 0xFF) << 16) & 0xFF0000;
                                            layerData32[pixel] |= ((layerData[byteIndex++] & 0xFF) << 8) & 0xFF00;
                                            layerData32[pixel] |= layerData[byteIndex++] & 0xFF;
                                        }
                                        layerData = null;
                                        break;
                                    case 4:
                                        layerData32 = new int[layerWidths[l] * layerHeights[l]];
                                        for (int pixel = 0; pixel < layerData32.length; pixel++) {
                                            // Four-byte layers are read as big-endian ARGB ints
                                            // and used unchanged.
                                            layerData32[pixel] = in.readInt();
                                        }
                                    default:
                                        break;
                                }
                                loaded = true;
                            }

                            switch (bpp) {
                                case 1:
                                    // Indexed layers get one image per enabled variant, each
                                    // colored through the palette that variant maps the frame's
                                    // slot to.
                                    for (int v = 0; v < numVariants; v++) {
                                        if (enabledVariants[v] == true) {
                                            short m = (short) (1 << v);
                                            boolean processAlpha;
                                            // Older versions always keep alpha; from version 2 the
                                            // frame's variant mask decides.
                                            if (version >= 2) {
                                                processAlpha = ((frameVariantMask[k] & 0xff & m) != 0);
                                            } else {
                                                processAlpha = true;
                                            }
                                            frames[v][k] = buildImage(
                                                    layerWidths[l],
                                                    layerHeights[l],
                                                    frameTransforms[k],
                                                    layerData8,
                                                    palettes[palettesPerVariant[v][framePalettes[k]]],
                                                    processAlpha,
                                                    scale);
                                        }
                                    }
                                    break;
                                case 3:
                                case 4:
                                    // Colors here don't depend on the variant, so one image is
                                    // built and the same Image object goes into every variant row.
                                    frames[0][k] = buildImageRGB(
                                            layerWidths[l],
                                            layerHeights[l],
                                            layerFormats[l],
                                            frameTransforms[k],
                                            layerData32,
                                            scale);
                                    for (int v = 1; v < enabledVariants.length; v++) {
                                        frames[v][k] = frames[0][k];
                                    }
                                default:
                                    break;
                            }
                        }
                    }
                }
                // No selected frame uses this layer, so its pixel bytes are skipped.
                if (loaded == false) {
                    in.skipBytes(layerSize);
                }
            }
            // Closing the DataInputStream also closes the resource stream underneath.
            in.close();
            in = null;
        } catch (Exception e) {
            // A partly filled frames array is dropped, so callers see null after any failure.
            frames = null;
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception fse2) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception fse3) {
                }
            }
        }

    }

    /**
     * Converts an indexed layer to ARGB through a palette while applying the transform, optionally
     * doubles it, then creates the image. Bits 0-1 of the transform pick one of four orientations
     * and bit 0x4 adds a mirror; odd orientations swap the width and height of the result.
     */
    private static Image buildImage(int imageWidth, int imageHeight, byte imageTransform, byte[] layerData,
            int[] palette, boolean processAlpha, boolean scale) {
        int[] processedImageRGB = null;

        int size;
        int[] imageRGB = new int[imageWidth * imageHeight];
        int colorIndex = 0;
        switch (imageTransform & 0x3) {
            default:
            // Orientation 0 copies rows in place, or fills each row from its end when 0x4 is set,
            // mirroring it left to right.
            case 0:
                colorIndex = 0;
                for (int y = 0; y < imageHeight; y++) {
                    int i = ((imageTransform & 0x4) == 0) ? (y * imageWidth) : (((y + 1) * imageWidth) - 1);
                    for (int x = 0; x < imageWidth; x++) {
                        // Index bytes beyond the palette become 0, a fully transparent pixel.
                        if ((layerData[colorIndex] & 0xff) < palette.length) {
                            imageRGB[i] = palette[layerData[colorIndex] & 0xff];
                        } else {
                            imageRGB[i] = 0;
                        }
                        colorIndex++;

                        if ((imageTransform & 0x4) == 0) {
                            i++;
                        } else {
                            i--;
                        }
                    }
                }
                break;
            // Orientation 1 writes into a buffer imageHeight wide: source pixel (x, y) lands at
            // row x, column imageHeight-1-y, or column y with 0x4. For a 3x2 source, row 0 fills
            // indices 1, 3, 5.
            case 1:
                colorIndex = 0;
                for (int y = 0; y < imageHeight; y++) {
                    int i = ((imageTransform & 0x4) == 0) ? imageHeight - y - 1 : y;
                    for (int x = 0; x < imageWidth; x++) {
                        if ((layerData[colorIndex] & 0xff) < palette.length) {
                            imageRGB[i] = palette[layerData[colorIndex] & 0xff];
                        } else {
                            imageRGB[i] = 0;
                        }
                        colorIndex++;
                        i += imageHeight;
                    }
                }
                break;
            // Orientation 2: source row r fills output row imageHeight-1-r from its end backwards,
            // turning the image both ways; with 0x4 the row is filled forwards, which only flips
            // it vertically.
            case 2:
                colorIndex = 0;

                for (int y = imageHeight; y > 0; y--) {
                    int i = ((imageTransform & 0x4) == 0) ? (y * imageWidth - 1) : ((y - 1) * imageWidth);
                    for (int x = 0; x < imageWidth; x++) {
                        if ((layerData[colorIndex] & 0xff) < palette.length) {
                            imageRGB[i] = palette[layerData[colorIndex] & 0xff];
                        } else {
                            imageRGB[i] = 0;
                        }
                        colorIndex++;

                        if ((imageTransform & 0x4) == 0) {
                            i--;
                        } else {
                            i++;
                        }
                    }
                }
                break;
            // Orientation 3, also imageHeight wide: source pixel (x, r) lands at row
            // imageWidth-1-x, column r, or column imageHeight-1-r with 0x4; each step back by
            // imageHeight moves up one row.
            case 3:
                colorIndex = 0;
                size = imageWidth * imageHeight;

                for (int y = imageHeight; y > 0; y--) {

                    int i = ((imageTransform & 0x4) == 0)
                            ? (size - y) : (size - (imageHeight - y) - 1);
                    for (int x = 0; x < imageWidth; x++) {

                        if ((layerData[colorIndex] & 0xff) < palette.length) {
                            imageRGB[i] = palette[layerData[colorIndex] & 0xff];
                        } else {
                            imageRGB[i] = 0;
                        }
                        colorIndex++;
                        i -= imageHeight;
                    }
                }
                break;
        }
        processedImageRGB = imageRGB;

        if (scale) {
            // double the image size, each source pixel becomes a 2x2 block
            {
                // Odd turns have already swapped the rows: the buffer is imageHeight wide.
                int srcWidth = ((imageTransform & 0x1) == 0) ? imageWidth : imageHeight;
                int[] src = processedImageRGB;
                int[] dst = new int[processedImageRGB.length << 2];
                int srcHeight = src.length / srcWidth;
                int dstWidth = srcWidth << 1;

                int dstY = 0;
                int srcPixelPos = 0;
                int dstColor = 0;

                for (int y = 0; y < srcHeight; ++y) {
                    // Source row y starts at output row 2y, that is (y * dstWidth) << 1, since
                    // multiplication binds before the shift.
                    int baseDstY = y * dstWidth << 1;

                    for (int x = 0; x < srcWidth; ++x) {
                        dstY = baseDstY + (x << 1);
                        dstColor = src[srcPixelPos];
                        // Post-increment then post-decrement writes both pixels of the block's top
                        // row and returns dstY to its left; adding dstWidth moves to the row
                        // below. E.g. srcWidth 3, y 1, x 2: dstWidth 6, base 12, block at 16, 17,
                        // 22, 23.
                        dst[dstY++] = dstColor;
                        dst[dstY--] = dstColor;
                        dstY += dstWidth;
                        dst[dstY++] = dstColor;
                        dst[dstY] = dstColor;
                        ++srcPixelPos;
                    }
                }
                processedImageRGB = null;
                // Both sizes are doubled, so the width/height swap below still holds.
                imageWidth <<= 1;
                imageHeight <<= 1;
                processedImageRGB = dst;
            }
        }

        // Odd orientations produce an image imageHeight wide and imageWidth tall.
        if ((imageTransform & 0x1) == 0) {
            return Image.createRGBImage(processedImageRGB, imageWidth, imageHeight, processAlpha);
        } else {
            return Image.createRGBImage(processedImageRGB, imageHeight, imageWidth, processAlpha);
        }
    }

    /**
     * Applies the same orientation and mirror scheme as buildImage to layers that already hold
     * ARGB ints; when scaling, rotating and doubling happen in one pass writing 2x2 blocks. Only
     * format 2 keeps alpha; every other format becomes an opaque image.
     */
    private static Image buildImageRGB(int imageWidth, int imageHeight, byte imageFormat,
            byte imageTransform, int[] data, boolean scale) {
        if (scale) {
            int[] out = new int[(imageWidth * imageHeight) << 2];
            int colorIndex = 0;

            // The doubled sizes are the strides of the output buffer: widthDouble for even
            // orientations, heightDouble for odd ones.
            int heightDouble = imageHeight << 1;
            int widthDouble = imageWidth << 1;
            int i;
            switch (imageTransform & 0x3) {
                default:
                case 0:
                    colorIndex = 0;
                    for (int y = 0; y < imageHeight; y++) {
                        // i counts in half-width units, so out index 2i is output row 2y; with 0x4
                        // it starts at the last block of that row. E.g. width 4, y 1: i = 8, out
                        // index 16, the start of row 2 in an 8-wide buffer.
                        i = ((imageTransform & 0x4) == 0) ? (y << 1) * imageWidth : (((y << 1) + 1) * imageWidth) - 1;
                        for (int x = 0; x < imageWidth; x++) {
                            out[(i << 1)] = data[colorIndex];
                            out[(i << 1) + 1] = data[colorIndex];
                            out[(i << 1) + widthDouble] = data[colorIndex];
                            out[(i << 1) + widthDouble + 1] = data[colorIndex];

                            colorIndex++;
                            if ((imageTransform & 0x4) == 0) {
                                i++;
                            } else {
                                i--;
                            }
                        }
                    }
                    break;
                case 1:
                    colorIndex = 0;
                    for (int y = 0; y < imageHeight; y++) {
                        // The output is heightDouble wide; 2i gives the block's column in row 0,
                        // and adding heightDouble to i moves 2i down two rows.
                        i = ((imageTransform & 0x4) == 0) ? imageHeight - y - 1 : y;
                        for (int x = 0; x < imageWidth; x++) {
                            out[(i << 1)] = data[colorIndex];
                            out[(i << 1) + 1] = data[colorIndex];
                            out[(i << 1) + heightDouble] = data[colorIndex];
                            out[(i << 1) + heightDouble + 1] = data[colorIndex];

                            colorIndex++;
                            i += heightDouble;
                        }
                    }
                    break;
                case 2:
                    colorIndex = 0;

                    for (int y = imageHeight; y > 0; y--) {
                        int x;
                        // Here i is a direct out index: the block at row 2y-2, column
                        // 2*imageWidth-2 (column 0 with 0x4), with its second row at i +
                        // widthDouble.
                        i = ((imageTransform & 0x4) == 0) ? ((y << 1) - 1) * widthDouble - 2 : ((y << 1) - 2) * widthDouble;
                        for (x = 0; x < imageWidth; x++) {

                            out[(i)] = data[colorIndex];
                            out[(i + 1)] = data[colorIndex];
                            out[(i + widthDouble)] = data[colorIndex];
                            out[(i + widthDouble + 1)] = data[colorIndex];

                            colorIndex++;

                            if ((imageTransform & 0x4) == 0) {
                                i -= 2;
                            } else {
                                i += 2;
                            }
                        }
                    }
                    break;
                case 3:
                    colorIndex = 0;
                    for (int y = imageHeight; y > 0; y--) {

                        // Starts in the last output row, at column 2r for source row r =
                        // imageHeight - y (mirrored with 0x4), fills each block with the row
                        // above, and steps back 2 * heightDouble to move up two rows.
                        i = (imageTransform & 0x4) == 0 ? (widthDouble * heightDouble) - (y << 1) : (widthDouble * heightDouble) - ((imageHeight - y) << 1) - 2;
                        for (int x = 0; x < imageWidth; x++) {
                            out[(i)] = data[colorIndex];
                            out[(i + 1)] = data[colorIndex];
                            out[(i - heightDouble)] = data[colorIndex];
                            out[(i - heightDouble + 1)] = data[colorIndex];

                            colorIndex++;
                            i -= (heightDouble << 1);
                        }
                    }
                    break;
            }

            data = out;
            out = null;
            if ((imageTransform & 0x1) == 0) {
                // Format 2 alone is treated as carrying alpha.
                if (imageFormat == 2) {
                    return Image.createRGBImage(data, imageWidth << 1, imageHeight << 1, true);
                } else {
                    return Image.createRGBImage(data, imageWidth << 1, imageHeight << 1, false);
                }
            } else {
                if (imageFormat == 2) {
                    return Image.createRGBImage(data, imageHeight << 1, imageWidth << 1, true);
                } else {
                    return Image.createRGBImage(data, imageHeight << 1, imageWidth << 1, false);
                }
            }
        } else if ((imageTransform & 0x7) == 0) {
            // No transform and no scaling: pixels are already in order, so no new buffer is built.
            if (imageFormat == 2) {
                return Image.createRGBImage(data, imageWidth, imageHeight, true);
            } else {
                return Image.createRGBImage(data, imageWidth, imageHeight, false);
            }
        } else {
            int[] out = new int[imageWidth * imageHeight];
            int colorIndex = 0;

            int i;
            switch (imageTransform & 0x3) {
                default:
                // Reached only with bit 0x4 set, since the untransformed case returned above; each
                // row is filled from its last pixel backwards, mirroring it.
                case 0:
                    colorIndex = 0;
                    for (int y = 0; y < imageHeight; y++) {
                        i = (y + 1) * imageWidth - 1;
                        for (int x = 0; x < imageWidth; x++) {
                            out[(i)] = data[colorIndex];
                            colorIndex++;

                            if ((imageTransform & 0x4) == 0) {
                                i++;
                            } else {
                                i--;
                            }
                        }
                    }
                    break;
                // As in buildImage, odd orientations fill a buffer imageHeight wide.
                case 1:
                    colorIndex = 0;
                    for (int y = 0; y < imageHeight; y++) {
                        i = ((imageTransform & 0x4) == 0) ? imageHeight - y - 1 : y;
                        for (int x = 0; x < imageWidth; x++) {
                            out[(i)] = data[colorIndex];
                            colorIndex++;
                            i += imageHeight;
                        }
                    }
                    break;
                case 2:
                    colorIndex = 0;
                    for (int y = imageHeight; y > 0; y--) {
                        i = ((imageTransform & 0x4) == 0) ? y * imageWidth - 1 : (y - 1) * imageWidth;
                        for (int x = 0; x < imageWidth; x++) {
                            out[i] = data[colorIndex];
                            colorIndex++;

                            if ((imageTransform & 0x4) == 0) {
                                i--;
                            } else {
                                i++;
                            }
                        }
                    }
                    break;
                case 3:
                    colorIndex = 0;
                    int size = imageWidth * imageHeight;
                    for (int y = imageHeight; y > 0; y--) {
                        i = ((imageTransform & 0x4) == 0) ? (size - y) : (size - (imageHeight - y) - 1);
                        for (int x = 0; x < imageWidth; x++) {

                            out[(i)] = data[colorIndex];
                            colorIndex++;
                            i -= imageHeight;
                        }
                    }
                    break;
            }

            data = out;
            out = null;
            // Odd orientations swap the dimensions of the created image.
            if ((imageTransform & 0x1) == 0) {
                if (imageFormat == 2) {
                    return Image.createRGBImage(data, imageWidth, imageHeight, true);
                } else {
                    return Image.createRGBImage(data, imageWidth, imageHeight, false);
                }
            } else {
                if (imageFormat == 2) {
                    return Image.createRGBImage(data, imageHeight, imageWidth, true);
                } else {
                    return Image.createRGBImage(data, imageHeight, imageWidth, false);
                }
            }
        }
    }

    /**
     * Repeats the static initializer's registration on request.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("u");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
