/*
 * Reads the readable definitions under tools/res, draws placeholder pictures into ARGB Image
 * buffers, and encodes everything into the binary files under src/main/resources. main must call
 * readFont first, because FONT feeds charMap, writeFont, glyphImage and drawText. Pictures pass
 * through sgs (a shared palette and indexed layers) and sai (frames with pivots). Texts and menus
 * are built with DataOutputStream from lines that lines() has filtered. Every output goes through
 * write(), which puts the file in OUT.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the game's binary resources from the readable definitions in tools/res and writes them to
 * src/main/resources. Run from the repository root:
 *
 * javac -d target/tools tools/*.java && java -cp target/tools ResourceBuilder
 *
 * Formats: .sgs images (read by FrameImages), .sai animations (SpriteSheet), .sts texts
 * (TextRenderer), .smi menus (Menu) and standard MIDI files. All art is placeholder art: flat
 * shapes and the plain pixel font of tools/res/font.txt.
 */
public class ResourceBuilder {

    static final File RES = new File("tools/res");
    /**
     * FileOutputStream does not create directories, so write() fails with an IOException unless
     * this folder already exists.
     */
    static final File OUT = new File("src/main/resources");

    /**
     * Only the five left columns of a glyph are ever set, so the sixth stays blank and serves as
     * the gap between characters in drawText and the font.
     */
    static final int GLYPH_WIDTH = 6;
    static final int GLYPH_HEIGHT = 9;
    static final int LINE_HEIGHT = 11;

    /** Glyph rows by character, five pixels a row, bit 4 the leftmost. */
    static final Map<Character, int[]> FONT = new LinkedHashMap<>();

    /**
     * readFont must come first: charMap, writeFont, drawText and glyphImage all read FONT and
     * would find it empty otherwise.
     */
    public static void main(String[] args) throws IOException {
        readFont();
        String charMap = charMap();
        writeFont();
        writeTexts("Menu", charMap);
        writeTexts("Game", charMap);
        writeSoftLabels();
        writeLoadingBar();
        writeMenuSheet();
        writeSplash();
        writeMenus();
        // The note values are MIDI key numbers (60 is middle C), and the last argument is the
        // General MIDI program.
        write("sing.mid", midi(new int[] { 60, 64, 67, 72, 67, 64, 60, 55, 57, 60, 64, 60 }, 0));
        write("smen.mid", midi(new int[] { 48, 48, 55, 55, 53, 53, 50, 52 }, 30));
        LevelBuilder.build();
    }

    // ---------------------------------------------------------------- files

    static List<String> lines(String name) throws IOException {
        // Kept lines are not trimmed, so indentation is kept; writeTexts only sees a block header
        // when "[" is the very first character.
        List<String> kept = new ArrayList<>();
        for (String line : Files.readAllLines(new File(RES, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("//")) {
                kept.add(line);
            }
        }
        return kept;
    }

    static void write(String name, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name))) {
            out.write(data);
        }
    }

    // ---------------------------------------------------------------- font and text images

    static void readFont() throws IOException {
        // Each line is a character and then up to nine rows of five characters, separated by
        // single spaces, with '#' for a lit pixel. A tenth row, or a row shorter than five
        // characters, throws. Missing rows stay blank at the bottom. A line that starts with a
        // space has an empty first part and throws, so no glyph can be defined for ' '.
        for (String line : lines("font.txt")) {
            String[] parts = line.split(" ");
            int[] rows = new int[GLYPH_HEIGHT];
            for (int r = 1; r < parts.length; r++) {
                for (int c = 0; c < 5; c++) {
                    if (parts[r].charAt(c) == '#') {
                        // Column c sets bit 4 - c, so the row "#...#" gives 0x10 | 0x01 = 0x11.
                        rows[r - 1] |= 0x10 >> c;
                    }
                }
            }
            // A repeated character replaces the earlier rows but keeps its first position in the
            // LinkedHashMap order.
            FONT.put(parts[0].charAt(0), rows);
        }
    }

    /** The glyph order of Font00, which the texts' character map repeats. */
    static String charMap() {
        // The map uses the same keySet order in which writeFont emits glyphs, so the position of a
        // character in this string equals its glyph index in Font00.
        StringBuilder map = new StringBuilder();
        for (char c : FONT.keySet()) {
            map.append(c);
        }
        return map.toString();
    }

    static int[] glyphImage(char c, int color) {
        int[] pixels = new int[GLYPH_WIDTH * GLYPH_HEIGHT];
        // A character that is not in FONT gives null rows and makes this throw a
        // NullPointerException; drawText avoids that only for the space.
        int[] rows = FONT.get(c);
        for (int y = 0; y < GLYPH_HEIGHT; y++) {
            for (int x = 0; x < 5; x++) {
                if ((rows[y] & (0x10 >> x)) != 0) {
                    pixels[y * GLYPH_WIDTH + x] = color;
                }
            }
        }
        return pixels;
    }

    static void writeFont() throws IOException {
        List<Image> glyphs = new ArrayList<>();
        List<List<int[]>> animations = new ArrayList<>();
        for (char c : FONT.keySet()) {
            // single is called before the glyph is added, so glyphs.size() is the index the glyph
            // is about to get. Each glyph becomes its own one-frame animation with pivot (0, 0).
            animations.add(single(glyphs.size(), 0, 0).get(0));
            glyphs.add(new Image(GLYPH_WIDTH, GLYPH_HEIGHT, glyphImage(c, 0xFFFFFFFF)));
        }
        write("Font00.sgs", sgs(glyphs));
        write("Font00.sai", sai(GLYPH_WIDTH, 0, LINE_HEIGHT, animations));
    }

    /** Draws text with the font onto an image, scaled by scale, at (x, y). */
    static void drawText(Image image, String text, int x, int y, int scale, int color) {
        // Each lit glyph pixel becomes a scale-by-scale square, and every character, spaces
        // included, moves the pen GLYPH_WIDTH * scale to the right. A colour of 0 leaves the glyph
        // pixels at zero, so nothing is drawn.
        for (char c : text.toCharArray()) {
            if (c != ' ') {
                int[] glyph = glyphImage(c, color);
                for (int gy = 0; gy < GLYPH_HEIGHT; gy++) {
                    for (int gx = 0; gx < GLYPH_WIDTH; gx++) {
                        if (glyph[gy * GLYPH_WIDTH + gx] != 0) {
                            image.fill(x + gx * scale, y + gy * scale, scale, scale, color);
                        }
                    }
                }
            }
            x += GLYPH_WIDTH * scale;
        }
    }

    // ---------------------------------------------------------------- texts (.sts)

    /**
     * Header: three chars, three bytes, the character map, the block count, three chars and the
     * row count. Then per block its name and its rows, after the rows' size in bytes.
     */
    static void writeTexts(String name, String charMap) throws IOException {
        Map<String, List<String>> blocks = new LinkedHashMap<>();
        List<String> rows = null;
        // Input is "[name]" headers, each followed by "N text" rows numbered from 0 in order. A
        // bare number gives an empty row. A row before any header finds rows null and throws.
        for (String line : lines(name + ".txt")) {
            if (line.startsWith("[")) {
                rows = new ArrayList<>();
                // A header without ']' makes indexOf return -1 and substring throw.
                blocks.put(line.substring(1, line.indexOf(']')), rows);
            } else {
                int space = line.indexOf(' ');
                if (Integer.parseInt(space < 0 ? line : line.substring(0, space)) != rows.size()) {
                    throw new IOException(name + ": rows out of order at " + line);
                }
                rows.add(space < 0 ? "" : line.substring(space + 1));
            }
        }
        // The first block sets the row count that every block must match; a file with no blocks
        // throws here.
        int count = blocks.values().iterator().next().size();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // writeChars writes each character as two bytes, so each of these tags takes six bytes.
        out.writeChars("STS");
        out.writeByte(1);
        out.writeByte(0);
        out.writeByte(0);
        // writeUTF writes a two-byte length and then modified UTF-8, so a map or row over 65535
        // encoded bytes throws UTFDataFormatException.
        out.writeUTF(charMap);
        // writeByte keeps only the low eight bits, so more than 255 blocks would wrap.
        out.writeByte(blocks.size());
        out.writeChars("TXT");
        out.writeShort(count);
        for (Map.Entry<String, List<String>> block : blocks.entrySet()) {
            if (block.getValue().size() != count) {
                throw new IOException(name + ": block " + block.getKey() + " has another row count");
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream bodyOut = new DataOutputStream(body);
            for (String row : block.getValue()) {
                bodyOut.writeUTF(row);
            }
            out.writeUTF(block.getKey());
            // Writing the byte size before the rows lets a reader skip a whole block without
            // decoding its rows.
            out.writeInt(body.size());
            out.write(body.toByteArray());
        }
        write(name + ".sts", bytes.toByteArray());
    }

    // ---------------------------------------------------------------- pictures

    static void writeSoftLabels() throws IOException {
        List<Image> images = new ArrayList<>();
        List<List<int[]>> animations = new ArrayList<>();
        for (String line : lines("SoftLabels.txt")) {
            // Each line is "left Text" or another word and then the text. The limit of 2 keeps the
            // spaces inside the label. A line without a space throws on parts[1].
            String[] parts = line.split(" ", 2);
            // The width is the text plus a three-pixel left margin and two more pixels. For "Back"
            // that is 4 * 6 + 5 = 29 pixels, and the height is 13.
            Image label = new Image(parts[1].length() * GLYPH_WIDTH + 5, LINE_HEIGHT + 2);
            label.fill(0, 0, label.width, label.height, 0xFF203060);
            drawText(label, parts[1], 3, 2, 1, 0xFFFFFFFF);
            List<int[]> animation = new ArrayList<>();
            boolean left = parts[0].equals("left");
            // The pivot is the bottom-left pixel for "left" and the bottom-right pixel otherwise.
            // For the 29-by-13 label that is (0, 12) or (28, 12).
            animation.add(new int[] { images.size(), left ? 0 : label.width - 1, label.height - 1 });
            images.add(label);
            animations.add(animation);
        }
        write("SoftLabels.sgs", sgs(images));
        write("SoftLabels.sai", sai(GLYPH_WIDTH, 0, LINE_HEIGHT, animations));
    }

    /** A vertical gauge, shown from the bottom up as loading goes on. */
    static void writeLoadingBar() throws IOException {
        Image bar = new Image(24, 100);
        bar.fill(0, 0, 24, 100, 0xFFFFFFFF);
        // The white fill stays as a two-pixel frame around a 20-by-96 interior. Green falls from
        // 250 at y = 2 to 61 at y = 97, since integer division makes 190 * 1 / 96 equal 1. Red is
        // 310 - green, from 60 up to 249, so the bar runs from green at the top to red at the
        // bottom, with blue fixed at 40.
        for (int y = 2; y < 98; y++) {
            int green = 60 + 190 * (98 - y) / 96;
            bar.fill(2, y, 20, 1, 0xFF000000 | (250 - green + 60) << 16 | green << 8 | 40);
        }
        List<Image> images = new ArrayList<>();
        images.add(bar);
        write("LoadingBar.sgs", sgs(images));
    }

    /** The banner at the top of the menu pages. */
    static void writeMenuSheet() throws IOException {
        // Three nested fills leave a two-pixel dark edge, a two-pixel light ring and a dark panel.
        Image banner = new Image(160, 38);
        banner.fill(0, 0, 160, 38, 0xFF102040);
        banner.fill(2, 2, 156, 34, 0xFF3060B0);
        banner.fill(4, 4, 152, 30, 0xFF183870);
        // At scale 2, the seven letters take 7 * 12 = 84 pixels, so they start at 38 and end at
        // 122, centred on x = 80.
        drawText(banner, "STREETS", 80 - 7 * GLYPH_WIDTH, 6, 2, 0xFFFFD040);
        write("Menu.sgs", sgs(listOf(banner)));
        // The pivot (80, 0) is the top centre of the 160-pixel banner.
        write("Menu.sai", sai(GLYPH_WIDTH, 0, LINE_HEIGHT, single(0, 80, 0)));
    }

    /** Splash00: a title card in two frames, the second with its road lit. */
    static void writeSplash() throws IOException {
        List<Image> images = new ArrayList<>();
        for (int frame = 0; frame < 2; frame++) {
            Image card = new Image(140, 90);
            card.fill(0, 0, 140, 90, 0xFF202020);
            card.fill(0, 60, 140, 18, 0xFF505050);
            // The dashes start at 6, 30, 54, 78, 102 and 126; the last one ends at 138, inside the
            // 140-pixel card. Only their colour differs between the two frames.
            for (int x = 6; x < 140; x += 24) {
                card.fill(x, 68, 12, 2, frame == 0 ? 0xFF808080 : 0xFFFFFF60);
            }
            card.fill(40, 50, 36, 14, 0xFFD03030);
            card.fill(46, 44, 22, 8, 0xFFE06060);
            drawText(card, "STREETS", 70 - 7 * GLYPH_WIDTH, 10, 2, 0xFFFFD040);
            images.add(card);
        }
        write("Splash00.sgs", sgs(images));
        List<List<int[]>> animations = new ArrayList<>();
        List<int[]> animation = new ArrayList<>();
        // Both frames use the card's centre, (70, 45), as the pivot, so switching frames does not
        // move the picture.
        animation.add(new int[] { 0, 70, 45 });
        animation.add(new int[] { 1, 70, 45 });
        animations.add(animation);
        write("Splash00.sai", sai(GLYPH_WIDTH, 0, LINE_HEIGHT, animations));
    }

    static List<Image> listOf(Image image) {
        List<Image> images = new ArrayList<>();
        images.add(image);
        return images;
    }

    /** One animation of one frame showing the image with the given pivot. */
    static List<List<int[]>> single(int image, int pivotX, int pivotY) {
        List<int[]> animation = new ArrayList<>();
        animation.add(new int[] { image, pivotX, pivotY });
        List<List<int[]>> animations = new ArrayList<>();
        animations.add(animation);
        return animations;
    }

    /** ARGB pixels of a picture; alpha 0 is transparent. */
    static class Image {
        final int width;
        final int height;
        final int[] pixels;

        Image(int width, int height) {
            // The pixel array starts all zero, which sgs treats as transparent.
            this(width, height, new int[width * height]);
        }

        Image(int width, int height, int[] pixels) {
            this.width = width;
            this.height = height;
            // The array is stored as given, not copied; writeFont hands over the buffer from
            // glyphImage directly.
            this.pixels = pixels;
        }

        void fill(int x, int y, int w, int h, int color) {
            // The rectangle is clipped to the image, so parts outside are dropped. A zero or
            // negative width or height draws nothing.
            for (int j = Math.max(0, y); j < Math.min(height, y + h); j++) {
                for (int i = Math.max(0, x); i < Math.min(width, x + w); i++) {
                    pixels[j * width + i] = color;
                }
            }
        }
    }

    // ---------------------------------------------------------------- images (.sgs)

    /**
     * One variant, one palette of every colour the images use (index 0 transparent), and one frame
     * a layer, each layer one image in 8-bit palette indices. Version 2, so each frame's variant
     * mask lets its transparency through.
     */
    static byte[] sgs(List<Image> images) throws IOException {
        List<Integer> palette = new ArrayList<>();
        palette.add(0);
        for (Image image : images) {
            for (int pixel : image.pixels) {
                // Any pixel with alpha 0 maps to entry 0, and every other pixel is forced to full
                // alpha. Partial transparency therefore becomes opaque, and opaque black
                // (0xFF000000) stays distinct from the transparent 0.
                int color = (pixel >>> 24) == 0 ? 0 : pixel | 0xFF000000;
                if (!palette.contains(color)) {
                    palette.add(color);
                }
            }
        }
        // Indices and the image count are each written as one byte, hence the limits of 256
        // colours and 255 images.
        if (palette.size() > 256 || images.size() > 255) {
            throw new IOException("too many colours or images");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] { 'S', 'G', 'S', 2, 0, 0, 0 });
        out.writeByte(1);
        out.writeByte(1);
        out.writeByte(0);
        out.write(new byte[] { 'P', 'A', 'L' });
        out.writeByte(1);
        // The count is stored minus one, so a full palette of 256 still fits in a byte.
        out.writeByte(palette.size() - 1);
        for (int color : palette) {
            // writeByte keeps the low eight bits, so these three shifts emit red, green and blue.
            out.writeByte(color >> 16);
            out.writeByte(color >> 8);
            out.writeByte(color);
        }
        out.writeByte(palette.size() - 1);
        for (int color : palette) {
            // This is the alpha table: 0 for the transparent entry and 255 for all others.
            out.writeByte(color == 0 ? 0 : 255);
        }
        out.write(new byte[] { 'F', 'R', 'M' });
        out.writeByte(images.size());
        for (int i = 0; i < images.size(); i++) {
            // Record i carries i, which ties frame i to layer i as the description above requires.
            out.write(new byte[] { 0, 0, (byte) i, 1 });
        }
        out.write(new byte[] { 'L', 'A', 'Y' });
        out.writeByte(images.size());
        for (Image image : images) {
            out.writeShort(image.width);
            out.writeShort(image.height);
            out.writeByte(0);
        }
        for (Image image : images) {
            for (int pixel : image.pixels) {
                // The pixel is normalised the same way as when the palette was built, so indexOf
                // always finds it. Pixels are written row by row, one index byte each.
                out.writeByte(palette.indexOf((pixel >>> 24) == 0 ? 0 : pixel | 0xFF000000));
            }
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- animations (.sai)

    /**
     * Three magic bytes and a version, the font metrics, then per animation its frames, each an
     * image index and its pivot.
     */
    static byte[] sai(int spaceWidth, int charSpacing, int lineHeight, List<List<int[]>> animations) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] { 'S', 'A', 'I', 1 });
        out.writeByte(spaceWidth);
        out.writeByte(charSpacing);
        out.writeByte(lineHeight);
        out.writeByte(animations.size());
        for (List<int[]> animation : animations) {
            // The frame count, image index and all counts are single bytes, while pivots are
            // signed 16-bit shorts.
            out.writeByte(animation.size());
            for (int[] frame : animation) {
                out.writeByte(frame[0]);
                out.writeShort(frame[1]);
                out.writeShort(frame[2]);
            }
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- menus (.smi)

    static final String[] EVENTS = { "lsoft", "rsoft", "left", "right", "up", "down", "fire", "entry" };

    /** A page or an item: its settings and its action lists, one per event. */
    static class Entry {
        /**
         * The values are parsed integers; a bare flag word is stored as 1.
         */
        final Map<String, Integer> settings = new LinkedHashMap<>();
        /**
         * There are always eight lists, one for each entry of EVENTS, in the same order.
         */
        final List<List<int[]>> actions = new ArrayList<>();
        final List<Entry> items = new ArrayList<>();

        Entry() {
            for (int e = 0; e < EVENTS.length; e++) {
                actions.add(new ArrayList<>());
            }
        }

        int get(String name, int otherwise) {
            return settings.containsKey(name) ? settings.get(name) : otherwise;
        }
    }

    static void writeMenus() throws IOException {
        List<Entry> pages = new ArrayList<>();
        Entry page = null;
        Entry target = null;
        // "page N key=value ..." and "item N key=value ..." lines open entries. Any other line is
        // "event[,event] numbers ..." and adds one action to the most recent page or item. An item
        // needs an earlier page, and an action needs an earlier page or item.
        for (String line : lines("Menu.smi.txt")) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("page") || words[0].equals("item")) {
                Entry entry = new Entry();
                entry.settings.put(words[0], Integer.parseInt(words[1]));
                for (int w = 2; w < words.length; w++) {
                    String[] pair = words[w].split("=");
                    entry.settings.put(pair[0], pair.length > 1 ? Integer.parseInt(pair[1]) : 1);
                }
                if (words[0].equals("page")) {
                    // Empty pages pad the list so that page N lands at index N when pages are
                    // listed in increasing order.
                    while (pages.size() < entry.get("page", 0)) {
                        pages.add(new Entry());
                    }
                    pages.add(entry);
                    page = entry;
                } else {
                    page.items.add(entry);
                }
                target = entry;
            } else {
                // All events named on one line share this same array. The line needs at least one
                // number, because writeActions reads action[0].
                int[] action = new int[words.length - 1];
                for (int w = 1; w < words.length; w++) {
                    action[w - 1] = Integer.parseInt(words[w]);
                }
                for (String event : words[0].split(",")) {
                    // "focus" is another name for "entry", index 7.
                    int index = event.equals("focus") ? 7 : List.of(EVENTS).indexOf(event);
                    if (index < 0) {
                        throw new IOException("unknown event " + event);
                    }
                    target.actions.get(index).add(action);
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] { 'S', 'M', 'I', 1 });
        out.writeByte(pages.size());
        for (Entry p : pages) {
            out.writeByte(p.get("type", 0));
            out.writeByte(p.get("mode", 0));
            // A default of -1 is written as byte 0xFF, and the default title -1 as 0xFFFF.
            out.writeByte(p.get("left", -1));
            out.writeByte(p.get("right", -1));
            out.writeShort(p.get("title", -1));
            out.writeByte(p.get("layout", 0));
            out.writeByte(p.get("scroll", 0));
            out.writeByte(p.get("highlight", 0));
            writeActions(out, p);
            out.writeByte(p.items.size());
            for (Entry item : p.items) {
                out.writeShort(item.get("item", 0));
                out.writeByte(item.get("slot", -1));
                // This writes 1 when label is absent or 0, and 0 for any other value.
                out.writeByte(item.get("label", 0) == 0 ? 1 : 0);
                writeActions(out, item);
            }
        }
        write("Menu.smi", bytes.toByteArray());
    }

    static void writeActions(DataOutputStream out, Entry entry) throws IOException {
        // Lists are written in EVENTS order. For each, the count comes first, then each action's
        // opcode byte, its argument count and its arguments as shorts.
        for (List<int[]> list : entry.actions) {
            out.writeByte(list.size());
            for (int[] action : list) {
                out.writeByte(action[0]);
                out.writeByte(action.length - 1);
                for (int v = 1; v < action.length; v++) {
                    out.writeShort(action[v]);
                }
            }
        }
    }

    // ---------------------------------------------------------------- music

    /** A one-track MIDI file playing the notes in turn, an eighth note each, on a program. */
    static byte[] midi(int[] notes, int program) throws IOException {
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        // Delta time 0 and a program change on channel 0.
        track.write(new byte[] { 0, (byte) 0xC0, (byte) program });
        for (int note : notes) {
            track.write(new byte[] { 0, (byte) 0x90, (byte) note, 100 });
            // At 96 ticks per quarter note, a delta of 48 ticks lasts an eighth note, and 48 fits
            // in one variable-length byte. With no tempo event, the standard 120 beats per minute
            // applies, so each note lasts 0.25 s and twelve notes last 3 s.
            track.write(new byte[] { 48, (byte) 0x80, (byte) note, 0 });
        }
        // The end-of-track meta event, which every MIDI track must end with.
        track.write(new byte[] { 0, (byte) 0xFF, 0x2F, 0 });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("MThd");
        out.writeInt(6);
        // Format 0 with a single track and a division of 96 ticks per quarter note.
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(96);
        out.writeBytes("MTrk");
        out.writeInt(track.size());
        out.write(track.toByteArray());
        return bytes.toByteArray();
    }
}
