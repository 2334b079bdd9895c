/*
 * Holds a grid of cells, each with a list of typed records carrying an in-cell position and
 * optional short parameters, and finds records by type, by running index or by pixel position.
 * readData fills it from a stream after the inherited header, whose grid and cell sizes the
 * lookups use. findTile and getTileByIndex walk cells column by column, x outer and y inner, so
 * their indexes count in that order.
 */
package unnamed;

import java.io.DataInputStream;

import calrarel.CalraRel;

public final class TileMap extends SpriteHeader {

    public static byte[] magic;
    /**
     * cells[x][y] holds that cell's records, or null if the stream listed none for it.
     */
    public FrameData cells[][][];
    /**
     * Number of short parameters each record type carries, indexed by type.
     */
    private int[] paramCounts;

    static {
        CalraRel.classLoaded("t");
        magic = new byte[]{76, 84, 71};   // 'L', 'T', 'G'
    }

    /**
     * The first record of the given type.
     */
    public final FrameData findTile(int type) {
        return this.findTile(type, 0);
    }

    /**
     * index is zero-based among records of that type in scan order; null when fewer exist.
     */
    public final FrameData findTile(int type, int index) {
        int found = 0;

        for (int x = 0; x < this.gridWidth; ++x) {
            for (int y = 0; y < this.gridHeight; ++y) {
                if (this.cells[x][y] != null) {
                    for (int n = 0; n < this.cells[x][y].length; ++n) {
                        if (this.cells[x][y][n].type == type) {
                            if (found == index) {
                                return this.cells[x][y][n];
                            }

                            ++found;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Counts every record regardless of type, in the same order as findTile.
     */
    public final FrameData getTileByIndex(int index) {
        int count = 0;

        for (int x = 0; x < this.gridWidth; ++x) {
            for (int y = 0; y < this.gridHeight; ++y) {
                if (this.cells[x][y] != null) {
                    for (int n = 0; n < this.cells[x][y].length; ++n) {
                        if (count == index) {
                            return this.cells[x][y][n];
                        }

                        ++count;
                    }
                }
            }
        }

        return null;
    }

    /**
     * x and y are positions across the whole map; the cell comes from dividing by the cell size,
     * e.g. with width 16, x 37 gives cellX 2 and localX 5.
     */
    public final FrameData getTileAt(int x, int y, int z) {
        if (x >= 0 && y >= 0 && x < this.gridWidth * this.width && y < this.gridHeight * this.height) {
            int cellX = x / this.width;
            int cellY = y / this.height;
            if (this.cells[cellX][cellY] == null) {
                return null;
            } else {
                // position inside the cell
                int localX = x - cellX * this.width;
                int localY = y - cellY * this.height;

                for (int n = 0; n < this.cells[cellX][cellY].length; ++n) {
                    FrameData rec;
                    // Only a type 3 record at this in-cell position matches. If there is none,
                    // the result is null.
                    if ((rec = this.cells[cellX][cellY][n]).localX == localX
                            && rec.localY == localY
                            && rec.type == 3) {
                        return rec;
                    }
                }

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads the header first, then a parameter-count table per type, then only the non-empty
     * cells. A read error or a type past the table ends reading silently, keeping what was read so
     * far.
     */
    public final void readData(DataInputStream stream) {
        this.readHeader(stream);

        try {
            int typeCount = stream.readUnsignedByte();
            this.paramCounts = new int[typeCount];

            for (int i = 0; i < typeCount; ++i) {
                this.paramCounts[i] = stream.readUnsignedByte();
            }

            int cellCount = stream.readUnsignedShort();
            this.cells = new FrameData[this.gridWidth][this.gridHeight][];

            for (int y = 0; y < this.gridHeight; ++y) {
                for (int x = 0; x < this.gridWidth; ++x) {
                    this.cells[x][y] = null;
                }
            }

            // Each entry names its cell and record count; a cell named twice keeps only its last
            // list.
            for (int i = 0; i < cellCount; ++i) {
                int cellX = stream.readUnsignedByte();
                int cellY = stream.readUnsignedByte();
                int count = stream.readUnsignedShort();
                this.cells[cellX][cellY] = new FrameData[count];

                for (int j = 0; j < count; ++j) {
                    int type = stream.readUnsignedByte();
                    int x = stream.readUnsignedByte();
                    int y = stream.readUnsignedByte();
                    short[] params;
                    // Types with no parameters store null rather than an empty array.
                    if (this.paramCounts[type] > 0) {
                        params = new short[this.paramCounts[type]];
                    } else {
                        params = null;
                    }

                    for (int k = 0; k < this.paramCounts[type]; ++k) {
                        params[k] = stream.readShort();
                    }

                    this.cells[cellX][cellY][j] = new FrameData(
                            type, x, y, params);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Repeats the static initializer, rebuilding magic as well.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("t");
        magic = new byte[]{76, 84, 71};
    }

    public static void staticSuperCleaningRoutine() {
    }
}
