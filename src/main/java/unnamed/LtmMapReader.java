/*
 * Decodes a sparse tile map like the LST reader but reads its header through readHeaderShort: a
 * skipped byte, a tile count, then per tile a grid cell and a width-by-height block of signed
 * bytes. release drops the decoded grid.
 */
package unnamed;

import java.io.DataInputStream;

import calrarel.CalraRel;

public final class LtmMapReader extends SpriteHeader 
{
    public byte[][][][] tiles;
    public static char[] magic;

    static {
        CalraRel.classLoaded("l");
        magic = new char[] {'L', 'T', 'M'};
    }

    
    public final void readData(DataInputStream dis) 
    {
        this.readHeaderShort(dis);

        try 
        {
            dis.readUnsignedByte();
            // Unsigned byte, so no more than 255 tiles; cells never named keep a null entry.
            final int tileCount = dis.readUnsignedByte();
            this.tiles = new byte[this.getGridWidth()][this.getGridHeight()][][];

            for (int i = 0; i < this.getGridHeight(); ++i) 
            {
                for (int j = 0; j < this.getGridWidth(); ++j) 
                {
                    this.tiles[j][i] = null;
                }
            }

            for (int i = 0; i < tileCount; ++i) 
            {
                final int tileX = dis.readUnsignedByte();
                final int tileY = dis.readUnsignedByte();
                this.tiles[tileX][tileY] = new byte[this.getWidth()][this.getHeight()];

                for (int j = 0; j < this.getHeight(); ++j) 
                {
                    for (int k = 0; k < this.getWidth(); ++k) 
                    {
                        // Stream order is row by row, while storage is indexed [column][row]
                        // within the tile.
                        this.tiles[tileX][tileY][k][j] = dis.readByte();
                    }
                }
            }
        }
        catch (final java.lang.Exception ex) 
        {
            // An end of stream or a cell coordinate outside the grid lands here, leaving tiles
            // partly filled.
            return;
        }
    }

    public final void release() 
    {
        // After this, tiles is null until readData runs again.
        this.tiles = null;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("l");
        magic = new char[] {'L', 'T', 'M'};
    }

    public static void staticSuperCleaningRoutine() {}
}
