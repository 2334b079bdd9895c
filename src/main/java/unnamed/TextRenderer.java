/*
 * Loads a character map and text strings from a binary resource and draws text as glyph frames of
 * a SpriteSheet. The constructor reads the header, the character map and the name of each block,
 * and skips each block's body. loadText re-reads the resource and keeps only one block's strings
 * in texts. Both build charIndex, a table from character code to glyph position that findCharIndex
 * tries before a linear scan. Measuring and drawing add each glyph's frame width plus charSpacing,
 * so setFont must come first. wrapText splits text into lines for a width, and drawBlock draws
 * such lines inside a clipped box.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public final class TextRenderer {
    /**
     * Strings of the block loaded by loadText; null until loadText runs.
     */
    private char[][] texts;
    private char[][] blockNames;
    /**
     * A character's position in this array is its glyph number in the font.
     */
    private char[] charMap;
    /**
     * Covers codes below its length (at most 200); -1 marks a code missing from charMap.
     */
    private short[] charIndex = null;
    private SpriteSheet font;

    public TextRenderer(FakeMIDlet midlet, String resource) {
        DataInputStream stream = new DataInputStream(CalraRel.getResourceAsStream(midlet.getClass(), resource, "at"));

        // Three chars and three bytes of header are read and discarded before the character map.
        try {
            stream.readChar();
            stream.readChar();
            stream.readChar();
            stream.readByte();
            stream.readByte();
            stream.readByte();
            this.charMap = readString(stream);
            // The block count is one byte; the three chars and the short after it are discarded.
            this.blockNames = new char[stream.readByte()][];
            stream.readChar();
            stream.readChar();
            stream.readChar();
            stream.readShort();

            for(int i = 0; i < this.blockNames.length; ++i) {
                this.blockNames[i] = readString(stream);
                // Each block is a name followed by an int byte size, and its body is skipped.
                stream.skipBytes(stream.readInt());
            }

            // A read failure is swallowed, leaving later fields null and charIndex unbuilt.
            this.buildCharIndex();
        } catch (Exception e) {
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }

        }

    }

    private static char[] readString(DataInputStream stream) throws IOException {
        return stream.readUTF().toCharArray();
    }

    public final void loadText(FakeMIDlet midlet, String resource, int blockIndex) {
        DataInputStream stream = new DataInputStream(CalraRel.getResourceAsStream(midlet.getClass(), resource, "at"));

        try {
            stream.readChar();
            stream.readChar();
            stream.readChar();
            stream.readByte();
            stream.readByte();
            stream.readByte();
            this.charMap = readString(stream);
            stream.readByte();
            stream.readChar();
            stream.readChar();
            stream.readChar();
            // The header's string count is used for the requested block.
            short count = stream.readShort();
            this.texts = null;
            // texts is replaced before reading, so a failure partway leaves null entries after the
            // last string read.
            this.texts = new char[count][];

            // skip the blocks before the requested one
            for(int block = 0; block <= blockIndex; ++block) {
                stream.readUTF();
                int size = stream.readInt();
                // With blockIndex 2, blocks 0 and 1 are skipped by their sizes and only block 2's
                // strings are read.
                if (blockIndex > block) {
                    stream.skipBytes(size);
                } else {
                    for(int i = 0; i < count; ++i) {
                        String line = stream.readUTF();
                        // Each backslash followed by n becomes one newline character.
                        line = replaceAll(line, "\\n", "\n");
                        this.texts[i] = line.toCharArray();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }

        }

        // This runs after the finally block even when reading failed, rebuilding the table from
        // whatever charMap now holds.
        this.buildCharIndex();
    }

    /**
     * Sizes the table to the largest code in charMap plus one, capped at 200: a largest code of
     * 'z' (122) gives 123 slots, and an empty map gives one. Codes at or above the size are found
     * only by the linear scan.
     */
    private void buildCharIndex() {
        int size = 0;

        int i;
        for(i = 0; i < this.charMap.length; ++i) {
            if (size < this.charMap[i]) {
                size = this.charMap[i];
            }
        }

        if (++size > 200) {
            size = 200;
        }

        this.charIndex = null;
        this.charIndex = new short[size];
        i = 0;

        // fills every slot with -1 until the array bound is hit
        try {
            while(true) {
                this.charIndex[i] = -1;
                ++i;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // A later position of a repeated character overwrites an earlier one, while the linear
            // scan returns the first.
            for(i = 0; i < this.charMap.length; ++i) {
                char ch;
                if ((ch = this.charMap[i]) < this.charIndex.length) {
                    this.charIndex[ch] = (short)i;
                }
            }
        }
    }

    public final int getBlockCount() {
        return this.blockNames.length;
    }

    public final char[] getBlockName(int index) {
        return this.blockNames[index];
    }

    /**
     * Returns a new String on each call; getRow hands out the stored array itself, so changes to
     * it alter texts.
     */
    public final String getStringAt(int index) {
        return new String(this.texts[index]);
    }

    public final char[] getRow(int index) {
        return this.texts[index];
    }

    public final void setFallbackText(char[] text, int index) {
        // The loaded block must hold at least 38 strings for this slot to exist.
        this.texts[37] = text;
    }

    /**
     * Order is table, linear scan, the glyph for '?', then 0, so the result is never negative. The
     * '?' step calls this method again, once: a missing '?' itself gives 0.
     */
    private int findCharIndex(char ch) {
        if (this.charIndex != null && ch < this.charIndex.length && this.charIndex[ch] >= 0) {
            return this.charIndex[ch];
        }

        // linear search until the end of the map is hit
        try {
            int i = 0;

            while(true) {
                if (this.charMap[i] == ch) {
                    return i;
                }

                ++i;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        int fallback;
        if (ch != '?' && (fallback = this.findCharIndex('?')) > -1) {
            return fallback;
        } else {
            return 0;
        }
    }

    /**
     * A space uses spaceWidth and a newline is 0 wide; any other character, even one missing from
     * charMap, uses frameWidth of the glyph findCharIndex returns.
     */
    public final int charWidth(char ch) {
        if (ch == 32) {
            return this.font.spaceWidth();
        } else {
            return ch != '\n' && this.findCharIndex(ch) >= 0 ? this.font.frameWidth(this.findCharIndex(ch), 0) : 0;
        }
    }

    /**
     * A newline still advances by charSpacing alone; a glyph 6 wide with spacing 1 advances 7.
     */
    public final int charAdvance(char ch) {
        if (ch == 32) {
            return this.font.spaceWidth() + this.font.charSpacing();
        } else {
            return ch != '\n' && this.findCharIndex(ch) >= 0 ? this.font.frameWidth(this.findCharIndex(ch), 0) + this.font.charSpacing() : this.font.charSpacing();
        }
    }

    /**
     * The spacing after the last glyph is included: widths 5 and 6 with spacing 1 give 13.
     */
    public final int measureText(char[] chars) {
        if (chars == null) {
            return 0;
        } else {
            int width = 0;

            for(int i = 0; i < chars.length; ++i) {
                width += this.charAdvance(chars[i]);
            }

            return width;
        }
    }

    /**
     * Sums only the first count characters; count must not exceed the array length.
     */
    public final int measurePrefix(char[] chars, int count) {
        if (chars == null) {
            return 0;
        } else {
            int width = 0;

            for(int i = 0; i < count; ++i) {
                width += this.charAdvance(chars[i]);
            }

            return width;
        }
    }

    public final int measureIndexed(int index) {
        return this.measureText(this.texts[index]);
    }

    public final void setFont(SpriteSheet font) {
        this.font = font;
    }

    public final SpriteSheet getFont() {
        return this.font;
    }

    private static String replaceAll(String text, String target, String replacement) {
        StringBuffer buffer = new StringBuffer();
        int start = 0;

        while(true) {
            int found;
            if ((found = text.indexOf(target, start)) < 0) {
                buffer.append(text.substring(start, text.length()));
                return buffer.toString();
            }

            buffer.append(text.substring(start, found));
            buffer.append(replacement);
            start = found + target.length();
        }
    }

    public final char[][] wrapText(char[] chars, char breakChar, int width) {
        // Lines are kept 5 narrower than width.
        int maxWidth = width - 5;
        int space = 32;
        Vector lines = new Vector();
        String text;
        int length = (text = new String(chars)).length();
        int lineWidth = 0;
        String line = null;

        int end;
        // Each word ends at the next space or newline, whichever comes first.
        for(int start = 0; start < length; start = end + 1) {
            int spaceAt;
            if ((spaceAt = text.indexOf(space, start)) < 0) {
                spaceAt = text.length();
            }

            int newlineAt;
            if ((newlineAt = text.indexOf(10, start)) < 0) {
                newlineAt = text.length();
            }

            end = Math.min(spaceAt, newlineAt);
            String word = text.substring(start, end);
            int wordWidth = this.measureText(word.toCharArray());
            if (line == null) {
                line = word;
                lineWidth = wordWidth;
                if (wordWidth > maxWidth) {
                    // A word wider than the line is cut by wrapLine, which stores the full pieces
                    // and returns the remainder as the current line.
                    line = this.wrapLine(lines, word, maxWidth);
                    lineWidth = this.measureText(line.toCharArray());
                }
            } else if (lineWidth + this.font.charSpacing() + this.font.spaceWidth() + this.font.charSpacing() + wordWidth <= maxWidth) {
                // Joining costs spacing, a space and spacing again: a line of 60 with spacing 1,
                // space 4 and a 30-wide word gives 96, which fits a maxWidth of 100.
                line = new StringBuffer().append(line).append((char)space).append(word).toString();
                lineWidth += this.font.charSpacing() + this.font.spaceWidth() + this.font.charSpacing() + wordWidth;
            } else {
                // The word does not fit, so the finished line is stored and the word starts the
                // next one.
                lines.addElement(line);
                line = new String(word);
                lineWidth = wordWidth;
                if (wordWidth > maxWidth) {
                    line = this.wrapLine(lines, word, maxWidth);
                    lineWidth = this.measureText(line.toCharArray());
                }
            }

            // A newline ends the line after its word is placed, and the next word starts a fresh
            // line.
            if (end == newlineAt) {
                lines.addElement(line);
                line = null;
                lineWidth = 0;
            }
        }

        // A trailing line is added only if its measured width is above zero.
        if (lineWidth > 0) {
            lines.addElement(line);
        }

        char[][] result = new char[lines.size()][];

        for(int i = 0; i < result.length; ++i) {
            result[i] = ((String)lines.elementAt(i)).toCharArray();
        }

        return result;
    }

    /**
     * Adds each character's advance; once the sum exceeds maxWidth, the characters before the
     * current one are stored and the current one starts the next piece. With advances of 7 and
     * maxWidth 20, the third character brings 21, so two characters are stored and the piece
     * restarts at width 7.
     */
    private String wrapLine(Vector lines, String word, int maxWidth) {
        int length = word.length();
        char[] chars = word.toCharArray();
        int lineStart = 0;
        int lineWidth = 0;

        for(int i = 0; i < length; ++i) {
            int advance = this.charAdvance(chars[i]);
            if ((lineWidth += advance) > maxWidth) {
                lines.addElement(new String(chars, lineStart, i - lineStart));
                lineStart = i;
                lineWidth = advance;
            }
        }

        return new String(chars, lineStart, length - lineStart);
    }

    public final int drawText(Graphics g, int index, int x, int y, int anchor) {
        return this.drawChars(g, this.texts[index], x, y, anchor);
    }

    /**
     * Anchor bits follow Graphics: RIGHT (8) shifts x left by the full measured width and HCENTER
     * (1) by half, with RIGHT checked first; BOTTOM (32) and VCENTER (2) do the same with the
     * font's line height. With neither bit set on an axis, the point is the left or top edge.
     * Returns the distance x moved.
     */
    public final int drawChars(Graphics g, char[] chars, int x, int y, int anchor) {
        if ((anchor & 8) > 0) {
            x -= this.measureText(chars);
        } else if ((anchor & 1) > 0) {
            x -= this.measureText(chars) >> 1;
        }

        if ((anchor & 32) > 0) {
            y -= this.font.getLineHeight();
        } else if ((anchor & 2) > 0) {
            y -= this.font.getLineHeight() >> 1;
        }

        int startX = x;

        for(int i = 0; i < chars.length; ++i) {
            char ch;
            if ((ch = chars[i]) != '\n') {
                if (ch == 32) {
                    x += this.font.spaceWidth() + this.font.charSpacing();
                } else {
                    int glyph;
                    if ((glyph = this.findCharIndex(ch)) >= 0) {
                        this.font.drawFrame(g, glyph, 0, x, y, 0);
                        x += this.font.frameWidth(glyph, 0) + this.font.charSpacing();
                    }
                }
            }
        }

        return x - startX;
    }

    /**
     * Works like drawChars, but measures and draws only the first count characters.
     */
    public final int drawPrefix(Graphics g, char[] chars, int count, int x, int y, int anchor) {
        if ((anchor & 8) > 0) {
            x -= this.measurePrefix(chars, count);
        } else if ((anchor & 1) > 0) {
            x -= this.measurePrefix(chars, count) >> 1;
        }

        if ((anchor & 32) > 0) {
            y -= this.font.getLineHeight();
        } else if ((anchor & 2) > 0) {
            y -= this.font.getLineHeight() >> 1;
        }

        int startX = x;

        for(int i = 0; i < count; ++i) {
            char ch;
            if ((ch = chars[i]) != '\n') {
                if (ch == 32) {
                    x += this.font.spaceWidth() + this.font.charSpacing();
                } else {
                    int glyph;
                    if ((glyph = this.findCharIndex(ch)) >= 0) {
                        this.font.drawFrame(g, glyph, 0, x, y, 0);
                        x += this.font.frameWidth(glyph, 0) + this.font.charSpacing();
                    }
                }
            }
        }

        return x - startX;
    }

    /**
     * Narrows the clip to the overlap of the current clip and the box, draws lines one line height
     * apart from y + offsetY downward, and restores the original clip. A negative offsetY moves
     * the lines up.
     */
    public final void drawBlock(Graphics g, char[][] lines, int x, int y, int width, int height, int offsetY, int align) {
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int left = x > clipX ? x : clipX;
        int top = y > clipY ? y : clipY;
        int visibleHeight = y + height < clipY + clipHeight ? y + height - top : clipY + clipHeight - top;
        g.setClip(left, top, x + width < clipX + clipWidth ? x + width - left : clipX + clipWidth - left, y + height < clipY + clipHeight ? y + height - top : clipY + clipHeight - top);
        int anchor;
        // Bit 1 of align centres each line in the box and bit 8 right-aligns it; otherwise lines
        // start at x with anchor 4, LEFT.
        if ((align & 1) == 1) {
            x += width >> 1;
            anchor = 1;
        } else if ((align & 8) == 8) {
            x += width;
            anchor = 8;
        } else {
            anchor = 4;
        }

        for(int i = 0; i < lines.length; ++i) {
            // A line ending at or above the visible top is skipped but still moves offsetY: with
            // top 50, y 50, offsetY -30 and line height 12, the first line spans 20 to 32 and is
            // not drawn.
            if (y + offsetY + this.font.getLineHeight() > top) {
                this.drawChars(g, lines[i], x, y + offsetY, anchor);
            }

            offsetY += this.font.getLineHeight();
            // The loop stops once the next line would start below the visible bottom.
            if (y + offsetY > top + visibleHeight) {
                break;
            }
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("at");
    }

    public static void staticSuperCleaningRoutine() {
    }

    static {
        CalraRel.classLoaded("at");
    }
}
