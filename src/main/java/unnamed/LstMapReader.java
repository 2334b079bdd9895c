/*
 * Decodes a sparse tile map from a stream: after the inherited header come one skipped byte and a
 * tile count, then each present tile's grid cell and a width-by-height block of signed bytes.
 * Cells not listed stay null.
 */
package unnamed;

import java.io.DataInputStream;

import calrarel.CalraRel;

public final class LstMapReader extends SpriteHeader 
{
    public byte[][][][] tiles;
    public static char[] magic;

    static {
        CalraRel.classLoaded("n");
        magic = new char[] {'L', 'S', 'T'};
    }

    
    public final void readData(DataInputStream dis) 
    {
        this.readHeader(dis);

        // Any read error or cell coordinate outside the grid ends decoding silently, keeping the
        // tiles already filled.
        try {
            dis.readUnsignedByte();
            // Read as an unsigned byte, so at most 255 tiles can be listed.
            final int tileCount = dis.readUnsignedByte();
            this.tiles = new byte[this.getGridWidth()][this.getGridHeight()][][];

            for (int i = 0; i < this.getGridHeight(); ++i) {
                for (int j = 0; j < this.getGridWidth(); ++j) {
                    this.tiles[j][i] = null;
                }
            }

            for (int i = 0; i < tileCount; ++i) {
                final int tileX = dis.readUnsignedByte();
                final int tileY = dis.readUnsignedByte();
                this.tiles[tileX][tileY] = new byte[this.getWidth()][this.getHeight()];

                for (int j = 0; j < this.getHeight(); ++j) {
                    for (int k = 0; k < this.getWidth(); ++k) {
                        // The stream runs row by row, but storage is indexed [column][row].
                        this.tiles[tileX][tileY][k][j] = dis.readByte();
                    }
                }
            }
        } catch (final java.lang.Exception ex) {}
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("n");
        magic = new char[] {'L', 'S', 'T'};
    }

    public static void staticSuperCleaningRoutine() {}
}
