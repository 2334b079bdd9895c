/*
 * Turns two text sources into binary resources through ResourceBuilder: level.txt becomes the
 * ground, crown and node maps, units.txt the profile file, and the sprite sheets are drawn pixel
 * by pixel in code. build calls the five writers one after another, and they share no state but
 * the constants. writeLevel reads the map once into a square char grid and derives all three map
 * files from it, storing it in cells of BLOCK x BLOCK units. Bad input stops the build with an
 * IOException naming the row, character, node or section at fault.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds what play reads, with ResourceBuilder's helpers: the city's map files from
 * tools/res/level.txt (City.ltg nodes, City.ltm ground tiles, City.lst tree crowns), the car's
 * profile and the kinds of pedestrian from tools/res/units.txt (Units.dat), and the placeholder
 * sprites: Tiles, Cars (16 headings, two frames, two colours) and Walkers.
 *
 * Map files start with their reader's magic (LTG, LTM, LST), then the header the reader takes
 * (SpriteHeader: cell width and height, grid width and height), then its data.
 */
public class LevelBuilder {

    /**
     * Side in pixels of one tile picture; each map character is one unit and gets one tile.
     */
    static final int UNIT = 16;
    /**
     * Units per side of a cell in all three map files, also written into each header.
     */
    static final int BLOCK = 8;

    /** Ground characters and their tiles; see the legend in level.txt. */
    static final String GROUND = "#ABCD\"T.=-|:;<>^v+o";
    /**
     * Parallel to GROUND: the character at index i writes tile GROUND_TILE[i]. For example 'T' is
     * index 6 and gives 12, so a tree stands on grass ground and gets its crown in City.lst.
     */
    static final int[] GROUND_TILE = { 22, 2, 3, 4, 5, 12, 12, 10, 0, 1, 11, 13, 14, 0, 0, 0, 0, 0, 10 };
    /**
     * Tile number stored in crown cells, and the last tile number writeTiles draws.
     */
    static final int CROWN = 26;

    /** Direction masks of the nodes: bit 8 left, 4 right, 2 up, 1 down (GameObject.pickDirection). */
    static final int[] DX = { -1, 1, 0, 0 };
    /**
     * Index d is 0 left, 1 right, 2 up, 3 down, and 8 >> d turns it into the mask bit: d = 0 gives
     * 8, d = 3 gives 1.
     */
    static final int[] DY = { 0, 0, -1, 1 };
    /**
     * The one-way arrow pointing in direction d, at the same index.
     */
    static final String ARROWS = "<>^v";

    public static void build() throws IOException {
        writeLevel();
        writeUnits();
        writeTiles();
        writeCars();
        writeWalkers();
    }

    // ---------------------------------------------------------------- the map files

    static void writeLevel() throws IOException {
        // A "start x y heading" line is taken out of the map, and every other line is a map row.
        List<String> rows = new ArrayList<>();
        int[] start = null;
        for (String line : ResourceBuilder.lines("level.txt")) {
            if (line.startsWith("start ")) {
                String[] w = line.split(" ");
                start = new int[] { Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]) };
            } else {
                rows.add(line);
            }
        }
        int size = rows.size();
        char[][] map = new char[size][];
        for (int y = 0; y < size; y++) {
            map[y] = rows.get(y).toCharArray();
            // The map must be square, with as many columns as rows.
            if (map[y].length != size) {
                throw new IOException("level.txt: row " + y + " is not " + size + " wide");
            }
        }
        // Cells per side; for example 64 rows give 8 per side and 64 cells.
        int blocks = size / BLOCK;

        // Ground tiles and crowns, a block of 8 x 8 units at a time, each row by row.
        ByteArrayOutputStream ground = new ByteArrayOutputStream();
        ByteArrayOutputStream crowns = new ByteArrayOutputStream();
        int crownBlocks = 0;
        // bx is the outer loop, so cells are written column by column, each one prefixed with its
        // bx and by.
        for (int bx = 0; bx < blocks; bx++) {
            for (int by = 0; by < blocks; by++) {
                ground.write(bx);
                ground.write(by);
                boolean crown = false;
                byte[] crownCells = new byte[BLOCK * BLOCK];
                for (int y = 0; y < BLOCK; y++) {
                    for (int x = 0; x < BLOCK; x++) {
                        char c = map[by * BLOCK + y][bx * BLOCK + x];
                        int kind = GROUND.indexOf(c);
                        if (kind < 0) {
                            throw new IOException("level.txt: unknown character " + c);
                        }
                        ground.write(GROUND_TILE[kind]);
                        // -1 marks a unit without a crown and is written as the byte 0xFF.
                        crownCells[y * BLOCK + x] = (byte) (c == 'T' ? CROWN : -1);
                        crown |= c == 'T';
                    }
                }
                // Only cells holding at least one tree are written; crownBlocks counts them for
                // the header.
                if (crown) {
                    crowns.write(bx);
                    crowns.write(by);
                    crowns.write(crownCells);
                    crownBlocks++;
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("LTM");
        out.writeShort(1);
        out.writeShort(0);
        header(out, blocks);
        out.writeByte(1);
        // The count is one byte and writeByte keeps its low 8 bits, so it holds up to 15 cells per
        // side (225 cells).
        out.writeByte(blocks * blocks);
        // Per cell: bx, by, then 64 tile numbers in row order.
        out.write(ground.toByteArray());
        ResourceBuilder.write("City.ltm", bytes.toByteArray());

        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.writeBytes("LST");
        out.writeShort(1);
        header(out, blocks);
        out.writeByte(1);
        out.writeByte(crownBlocks);
        out.write(crowns.toByteArray());
        ResourceBuilder.write("City.lst", bytes.toByteArray());

        // Nodes: type 3 records (direction mask, 0 pedestrians or 1 cars) and the type 5 start
        // record (heading), each at its unit inside its cell of 8 x 8 units.
        List<List<int[]>> cells = new ArrayList<>();
        for (int i = 0; i < blocks * blocks; i++) {
            cells.add(new ArrayList<int[]>());
        }
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                char c = map[y][x];
                if (c == '+' || c == 'o') {
                    int mask = c == '+' ? laneMask(map, x, y) : walkMask(map, x, y);
                    if (mask == 0) {
                        throw new IOException("level.txt: node " + x + "," + y + " leads nowhere");
                    }
                    // The cell index is column-major, x / BLOCK * blocks + y / BLOCK, as in the
                    // ground file. For example, unit (19, 5) with 8 cells per side is cell 2 * 8 +
                    // 0 = 16 at local unit (3, 5). The last value is 1 for a car node '+' and 0
                    // for a walker node 'o'.
                    cells.get(x / BLOCK * blocks + y / BLOCK).add(new int[] { 3, x % BLOCK, y % BLOCK, mask, c == '+' ? 1 : 0 });
                }
            }
        }
        // The start record holds the local position and, as its one value, the heading from the
        // start line.
        cells.get(start[0] / BLOCK * blocks + start[1] / BLOCK).add(new int[] { 5, start[0] % BLOCK, start[1] % BLOCK, start[2] });
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.writeBytes("LTG");
        out.writeShort(1);
        header(out, blocks);
        // Parameters per record type: types 0 to 2 and 4 are not used here.
        int[] params = { 0, 0, 0, 2, 0, 1 };
        out.writeByte(params.length);
        for (int p : params) {
            out.writeByte(p);
        }
        // Only non-empty cells are written, so their count goes first.
        int used = 0;
        for (List<int[]> cell : cells) {
            used += cell.isEmpty() ? 0 : 1;
        }
        out.writeShort(used);
        for (int i = 0; i < cells.size(); i++) {
            List<int[]> cell = cells.get(i);
            if (!cell.isEmpty()) {
                // Decodes the column-major index back into bx and by.
                out.writeByte(i / blocks);
                out.writeByte(i % blocks);
                out.writeShort(cell.size());
                for (int[] record : cell) {
                    out.writeByte(record[0]);
                    out.writeByte(record[1]);
                    out.writeByte(record[2]);
                    // Every value after the type and the local x and y is written as a short.
                    for (int v = 3; v < record.length; v++) {
                        out.writeShort(record[v]);
                    }
                }
            }
        }
        ResourceBuilder.write("City.ltg", bytes.toByteArray());
    }

    /** Cell width and height (8 units), grid width and height (in cells), two unused ints. */
    static void header(DataOutputStream out, int blocks) throws IOException {
        out.writeByte(BLOCK);
        out.writeByte(BLOCK);
        out.writeByte(blocks);
        out.writeByte(blocks);
        out.writeInt(0);
        out.writeInt(0);
    }

    /** The lanes leaving a car node: the next unit goes that way and the road reaches a node. */
    static int laneMask(char[][] map, int x, int y) {
        // Sets a direction's bit when the next unit is that direction's arrow or another node, and
        // following road characters from there ends on '+'.
        int mask = 0;
        for (int d = 0; d < 4; d++) {
            char next = at(map, x + DX[d], y + DY[d]);
            // The neighbour check keeps lanes one-way. With '<' right of a node, reaches would
            // still find a node further along, but the arrow points back, so the right bit (4)
            // stays clear.
            if ((next == ARROWS.charAt(d) || next == '+') && reaches(map, x, y, d, "=-|:;<>^v", '+')) {
                mask |= 8 >> d;
            }
        }
        return mask;
    }

    static int walkMask(char[][] map, int x, int y) {
        int mask = 0;
        for (int d = 0; d < 4; d++) {
            // Walker nodes have no arrows: any direction where '.', ':' or ';' lead to an 'o'
            // counts, and so does an 'o' right beside the node.
            if (reaches(map, x, y, d, ".:;", 'o')) {
                mask |= 8 >> d;
            }
        }
        return mask;
    }

    static boolean reaches(char[][] map, int x, int y, int d, String way, char node) {
        // Steps first, then skips every unit whose character is in way. Off the map, at returns '
        // ', which is in neither way string, so the walk always ends at the edge; ' ' is not a
        // node, so the result there is false.
        for (x += DX[d], y += DY[d]; way.indexOf(at(map, x, y)) >= 0; x += DX[d], y += DY[d]) {
        }
        return at(map, x, y) == node;
    }

    static char at(char[][] map, int x, int y) {
        // map.length also bounds x, which holds only because writeLevel has checked that the map
        // is square.
        return y < 0 || y >= map.length || x < 0 || x >= map.length ? ' ' : map[y][x];
    }

    // ---------------------------------------------------------------- profiles

    /** Per section its values: name, then b (byte), s (short), i (int) or a count of ints. */
    static final String[] CAR = { "decelThresholdHigh i", "decelThresholdLow i", "deltaSpeedFactor i",
            "maxTurnForce i", "maxTurnNeg i", "decelFactor i", "forwardAccel i", "reverseAccel i", "turnForce i",
            "maxForwardSpeed i", "maxReverseSpeed i", "maxLevel1 i", "maxLevel2 i", "maxLevel3 i", "maxSpeedVeryHigh i",
            "maxSpeedHigh i", "maxSpeedZone i", "pointScaleFactor i", "pointOffset i", "initialHp i",
            "bodyCorners 8", "mapPointsA 2", "mapPointsB 2" };
    /**
     * values writes every number on a line with its type's width. A count such as the 8 of
     * bodyCorners falls to the int case, so that line writes as many ints as it holds.
     */
    static final String[] WALKER = { "typeId b", "subtype b", "health s", "minSpeed i", "maxSpeed i", "minFleeTime s",
            "maxFleeTime s", "fleeChance b", "hitRadiusSquared i" };

    /** The car's values, then the count of pedestrian kinds and each kind's values. */
    static void writeUnits() throws IOException {
        // A line starting with '[' opens a new section, and the lines after it belong to that
        // section.
        List<List<String>> sections = new ArrayList<>();
        List<String> section = null;
        for (String line : ResourceBuilder.lines("units.txt")) {
            if (line.startsWith("[")) {
                section = new ArrayList<>();
                section.add(line);
                sections.add(section);
            } else {
                section.add(line);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The first section must be [car] and every later one [walker]. The walker count is a
        // single byte.
        values(out, sections.get(0), "[car]", CAR);
        out.writeByte(sections.size() - 1);
        for (int i = 1; i < sections.size(); i++) {
            values(out, sections.get(i), "[walker]", WALKER);
        }
        ResourceBuilder.write("Units.dat", bytes.toByteArray());
    }

    static void values(DataOutputStream out, List<String> lines, String name, String[] spec) throws IOException {
        // A section must hold exactly one line per spec entry besides its header.
        if (!lines.get(0).equals(name) || lines.size() != spec.length + 1) {
            throw new IOException("units.txt: " + lines.get(0) + " is not " + name + " with " + spec.length + " values");
        }
        for (int i = 0; i < spec.length; i++) {
            String[] want = spec[i].split(" ");
            // Lines are trimmed and split on whitespace, and their first words must follow the
            // spec's names in order.
            String[] got = lines.get(i + 1).trim().split("\\s+");
            if (!got[0].equals(want[0])) {
                throw new IOException("units.txt: " + got[0] + " where " + want[0] + " belongs");
            }
            for (int v = 1; v < got.length; v++) {
                int value = Integer.parseInt(got[v]);
                if (want[1].equals("b")) {
                    out.writeByte(value);
                } else if (want[1].equals("s")) {
                    out.writeShort(value);
                } else {
                    out.writeInt(value);
                }
            }
        }
    }

    // ---------------------------------------------------------------- sprites

    /** One 16 x 16 picture per tile number the map uses; the numbers between are left empty. */
    static void writeTiles() throws IOException {
        List<ResourceBuilder.Image> images = new ArrayList<>();
        List<List<int[]>> animations = new ArrayList<>();
        // Image 0 is a 1 x 1 empty picture, used by every tile number that has no drawing.
        ResourceBuilder.Image empty = new ResourceBuilder.Image(1, 1);
        images.add(empty);
        for (int tile = 0; tile <= CROWN; tile++) {
            ResourceBuilder.Image image = tile(tile);
            int index = 0;
            if (image != null) {
                index = images.size();
                images.add(image);
            }
            // One single-frame animation per tile number from 0 to CROWN, so animation n is tile
            // n. For example tile 6 has no case and points at image 0.
            animations.add(ResourceBuilder.single(index, 0, 0).get(0));
        }
        ResourceBuilder.write("Tiles.sgs", ResourceBuilder.sgs(images));
        ResourceBuilder.write("Tiles.sai", ResourceBuilder.sai(0, 0, 0, animations));
    }

    static ResourceBuilder.Image tile(int tile) {
        ResourceBuilder.Image t = new ResourceBuilder.Image(UNIT, UNIT);
        int asphalt = 0xFF505058;
        int paint = 0xFFE8E8D0;
        switch (tile) {
        case 0:
            t.fill(0, 0, UNIT, UNIT, asphalt);
            break;
        case 1:
            t.fill(0, 0, UNIT, UNIT, asphalt);
            t.fill(2, 7, 10, 2, paint);
            break;
        case 11:
            t.fill(0, 0, UNIT, UNIT, asphalt);
            t.fill(7, 2, 2, 10, paint);
            break;
        case 13:
        case 14:
            t.fill(0, 0, UNIT, UNIT, asphalt);
            // Stripes start at 1, 6 and 11, three pixels wide: vertical for 13, horizontal for 14.
            for (int s = 1; s < UNIT; s += 5) {
                if (tile == 13) {
                    t.fill(s, 0, 3, UNIT, paint);
                } else {
                    t.fill(0, s, UNIT, 3, paint);
                }
            }
            break;
        case 2:
        case 3:
        case 4:
        case 5:
            int[] roofs = { 0xFF8A4B3C, 0xFF5E6E8A, 0xFF9A8A5A, 0xFF7A5A8A };
            int roof = roofs[tile - 2];
            t.fill(0, 0, UNIT, UNIT, roof);
            t.fill(0, UNIT - 1, UNIT, 1, darker(roof));
            t.fill(UNIT - 1, 0, 1, UNIT, darker(roof));
            t.fill(5, 5, 6, 6, darker(roof));
            break;
        case 10:
            t.fill(0, 0, UNIT, UNIT, 0xFFA8A8A0);
            t.fill(0, 0, UNIT, 1, 0xFF909088);
            t.fill(0, 0, 1, UNIT, 0xFF909088);
            break;
        case 12:
            t.fill(0, 0, UNIT, UNIT, 0xFF3C8A3C);
            t.fill(3, 4, 1, 2, 0xFF2E702E);
            t.fill(11, 9, 1, 2, 0xFF2E702E);
            t.fill(6, 12, 1, 2, 0xFF2E702E);
            break;
        case 22:
            t.fill(0, 0, UNIT, UNIT, 0xFF404040);
            for (int y = 0; y < UNIT; y += 4) {
                t.fill(0, y, UNIT, 1, 0xFF282828);
                // The brick joint's offset (y & 4) * 2 alternates between 0 and 8 on each
                // four-pixel course.
                t.fill((y & 4) * 2, y, 1, 4, 0xFF282828);
            }
            break;
        case CROWN:
            for (int y = 0; y < UNIT; y++) {
                for (int x = 0; x < UNIT; x++) {
                    // Offsets from the centre in half pixels, so 14 * 14 is a radius of 7 pixels.
                    // dx + dy < -8 lightens the upper-left side.
                    int dx = 2 * x + 1 - UNIT;
                    int dy = 2 * y + 1 - UNIT;
                    if (dx * dx + dy * dy < 14 * 14) {
                        t.fill(x, y, 1, 1, dx + dy < -8 ? 0xFF2E9A3E : 0xFF1E6E2E);
                    }
                }
            }
            break;
        default:
            // writeTiles points such numbers at its empty image.
            return null;
        }
        return t;
    }

    static int darker(int color) {
        // Halves each channel: the mask drops the bits shifted in from the next channel, and alpha
        // is set opaque. For example 0xFF8A4B3C gives 0xFF45251E.
        return 0xFF000000 | (color >> 1 & 0x7F7F7F);
    }

    /**
     * The turned 12 x 20 body spans at most its diagonal, about 23.3 pixels, so it fits.
     */
    static final int CAR_SIZE = 24;

    /**
     * Per colour 16 animations, one a heading (index times 22.5 degrees, 0 facing down, turning
     * toward the left), each of two frames whose wheels differ, so a moving car seems to roll.
     */
    static void writeCars() throws IOException {
        List<ResourceBuilder.Image> images = new ArrayList<>();
        List<List<int[]>> animations = new ArrayList<>();
        int[] bodies = { 0xFFD03030, 0xFF3060C8 };
        for (int body : bodies) {
            for (int heading = 0; heading < 16; heading++) {
                List<int[]> animation = new ArrayList<>();
                for (int frame = 0; frame < 2; frame++) {
                    // The image index is taken before the add, so it is the index of the image
                    // added next. The anchor is the centre, (12, 12).
                    animation.add(new int[] { images.size(), CAR_SIZE / 2, CAR_SIZE / 2 });
                    // heading * pi / 8 is 22.5 degrees a step.
                    images.add(car(body, heading * Math.PI / 8, frame));
                }
                animations.add(animation);
            }
        }
        ResourceBuilder.write("Cars.sgs", ResourceBuilder.sgs(images));
        ResourceBuilder.write("Cars.sai", ResourceBuilder.sai(0, 0, 0, animations));
    }

    /** A 12 x 20 body facing +y, turned by angle: windscreen at the front, wheels at the corners. */
    static ResourceBuilder.Image car(int body, double angle, int frame) {
        ResourceBuilder.Image image = new ResourceBuilder.Image(CAR_SIZE, CAR_SIZE);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        for (int y = 0; y < CAR_SIZE; y++) {
            for (int x = 0; x < CAR_SIZE; x++) {
                double wx = x + 0.5 - CAR_SIZE / 2.0;
                double wy = y + 0.5 - CAR_SIZE / 2.0;
                // Back into the car's own frame: along (lx) and forward (ly).
                double lx = wx * cos + wy * sin;
                double ly = -wx * sin + wy * cos;
                int color = 0;
                // |lx| < 6 and |ly| < 10 give the 12 x 20 body; the windscreen, rear window and
                // wheel cases then repaint parts of it.
                if (Math.abs(lx) < 6 && Math.abs(ly) < 10) {
                    color = body;
                    if (ly > 3 && ly < 6.5 && Math.abs(lx) < 4.5) {
                        color = 0xFF90C8E8;
                    } else if (ly < -5 && ly > -7.5 && Math.abs(lx) < 4.5) {
                        color = 0xFF404858;
                    } else if (Math.abs(lx) > 4.5 && Math.abs(Math.abs(ly) - 6) < 2.5) {
                        // The stripe changes each unit of ly, and frame shifts it by one, so the
                        // two frames swap dark and light rows.
                        boolean stripe = ((int) Math.floor(ly + 10) + frame) % 2 == 0;
                        color = stripe ? 0xFF101010 : 0xFF585858;
                    }
                }
                // Pixels outside the body are not filled.
                if (color != 0) {
                    image.fill(x, y, 1, 1, color);
                }
            }
        }
        return image;
    }

    static final int WALKER_SIZE = 10;

    /**
     * Per kind of pedestrian five animations: walking left, right, up and down (two frames each),
     * then lying dead.
     */
    static void writeWalkers() throws IOException {
        List<ResourceBuilder.Image> images = new ArrayList<>();
        List<List<int[]>> animations = new ArrayList<>();
        int[] shirts = { 0xFFE0C020, 0xFF20C0C0 };
        for (int shirt : shirts) {
            for (int facing = 0; facing < 4; facing++) {
                List<int[]> animation = new ArrayList<>();
                for (int frame = 0; frame < 2; frame++) {
                    animation.add(new int[] { images.size(), WALKER_SIZE / 2, WALKER_SIZE / 2 });
                    images.add(walker(shirt, facing, frame));
                }
                animations.add(animation);
            }
            // A 14 x 14 pool cross with the shirt and head over it, anchored at its centre (7, 7).
            // Each kind has four walking animations and this one, so kind k's animations start at
            // 5 * k.
            ResourceBuilder.Image dead = new ResourceBuilder.Image(WALKER_SIZE + 4, WALKER_SIZE + 4);
            dead.fill(1, 3, 12, 8, 0xFFA01010);
            dead.fill(3, 1, 8, 12, 0xFFA01010);
            dead.fill(3, 5, 8, 4, shirt);
            dead.fill(10, 5, 3, 4, 0xFFF0C8A0);
            List<int[]> animation = new ArrayList<>();
            animation.add(new int[] { images.size(), 7, 7 });
            images.add(dead);
            animations.add(animation);
        }
        ResourceBuilder.write("Walkers.sgs", ResourceBuilder.sgs(images));
        ResourceBuilder.write("Walkers.sai", ResourceBuilder.sai(0, 0, 0, animations));
    }

    /** Seen from above: shoulders in the shirt colour, the head, and feet that swap each frame. */
    static ResourceBuilder.Image walker(int shirt, int facing, int frame) {
        ResourceBuilder.Image image = new ResourceBuilder.Image(WALKER_SIZE, WALKER_SIZE);
        // Facings 0 and 1 (left, right) lie across the image and 2 and 3 (up, down) lengthwise.
        // ahead is -1 for left and up, +1 for right and down.
        boolean across = facing < 2;
        int step = frame == 0 ? 1 : -1;
        int ahead = facing == 0 || facing == 2 ? -1 : 1;
        if (across) {
            // The feet sit three pixels ahead of and behind the centre, and step swaps them each
            // frame. For example, facing right in frame 0 puts one foot at x = 7 and the other at
            // x = 1, with the head moved ahead to x = 4.
            image.fill(5 + 3 * ahead * step - 1, 2, 2, 2, 0xFF202020);
            image.fill(5 - 3 * ahead * step - 1, 6, 2, 2, 0xFF202020);
            image.fill(3, 1, 4, 8, shirt);
            image.fill(3 + ahead, 3, 4, 4, 0xFF5A3A20);
        } else {
            image.fill(2, 5 + 3 * ahead * step - 1, 2, 2, 0xFF202020);
            image.fill(6, 5 - 3 * ahead * step - 1, 2, 2, 0xFF202020);
            image.fill(1, 3, 8, 4, shirt);
            image.fill(3, 3 + ahead, 4, 4, 0xFF5A3A20);
        }
        return image;
    }
}
