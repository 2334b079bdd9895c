/*
 * Static helpers for a shared random source, for resource lookup and for drawing and formatting.
 * The Random is built by the static initialiser and again by staticClinitSuperClone, and
 * staticSuperCleaningRoutine nulls it, so seedRandom and randomInt work only between
 * re-initialisation and cleaning. The gradient helpers split 0xRRGGBB colours into channels and
 * paint one line per row or column.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class GameUtils {

    static {
        CalraRel.classLoaded("ai");
        random = new Random();
    }
    private static Random random;

    public static void seedRandom(int seed) {
        // The same seed gives the same later randomInt sequence, until re-initialisation replaces
        // the Random.
        random.setSeed(seed);
    }

    public static int randomInt(int min,
                                int max) {
        // Both ends are inclusive. With min 3 and max 5, nextInt % 3 gives -2 to 2, abs turns that
        // into 0 to 2, and the result is 3 to 5. If max equals min - 1, the divisor is 0 and %
        // throws ArithmeticException.
        return min + Math.abs(random.nextInt() % (max + 1 - min));
    }

    public static boolean resourceExists(final String name) {
        InputStream stream = CalraRel.getResourceAsStream(GameScreen2.getMidlet().getClass(), name, "ai");
        // Opens the resource only to test that it exists. A failure to close is ignored, and the
        // resource still counts as found.
        if(stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
            return true;
        } else {
            return false;
        }
    }

    public static void fillGradientVertical(Graphics gr,
                                             int x,
                                             int y,
                                             int width,
                                             int height,
                                             int topColor,
                                             int bottomColor) {
        int r = 0;
        int g = 0;
        int b = 0;
        int r1 = 0;
        int g1 = 0;
        int b1 = 0;
        r = topColor >> 16 & 0xFF;
        g = topColor >> 8 & 0xFF;
        b = topColor & 0xFF;
        r1 = bottomColor >> 16 & 0xFF;
        g1 = bottomColor >> 8 & 0xFF;
        b1 = bottomColor & 0xFF;

        // Each channel moves linearly with integer division, so the bottom colour is never quite
        // reached. With top 0x000000, bottom 0xFF0000 and height 4, the rows get red 0, 63, 127
        // and 191. A height of 0 or less draws nothing.
        for(int row = 0; row < height; ++row) {
            gr.setColor(r + (r1 - r) * row / height,
                        g + (g1 - g) * row / height,
                        b + (b1 - b) * row / height);
            gr.fillRect(x, y + row, width, 0x01);
        }
    }

    public static void fillGradientHorizontal(Graphics gr,
                                               int x,
                                               int y,
                                               int width,
                                               int height,
                                               int leftColor,
                                               int rightColor) {
        int r = 0;
        int g = 0;
        int b = 0;
        int r1 = 0;
        int g1 = 0;
        int b1 = 0;
        r = leftColor >> 16 & 0xFF;
        g = leftColor >> 8 & 0xFF;
        b = leftColor & 0xFF;
        r1 = rightColor >> 16 & 0xFF;
        g1 = rightColor >> 8 & 0xFF;
        b1 = rightColor & 0xFF;

        for(int column = 0; column < width; ++column) {
            gr.setColor(r + (r1 - r) * column / width,
                        g + (g1 - g) * column / width,
                        b + (b1 - b) * column / width);
            gr.fillRect(x + column, y, 0x01, height);
        }
    }

    public static int packColor(int r,
                                int g,
                                int b) {
        int color = 0;
        // Nothing is masked, so a channel above 255 spills into the next one: b = 256 adds 1 to
        // green.
        color |= b;
        color |= g << 8;
        color |= r << 16;
        return color;
    }

    public static String padLeft(int value,
                                 int length) {
        String text = "";

        // Prepends zeros until the text reaches length, so value 7 with length 3 gives "007".
        // Longer text is kept whole, and a minus sign counts toward the length, so -5 with length
        // 4 gives "00-5".
        for(text = text + value; length > text.length(); ) {
            text = "0" + text;
        }

        return text;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ai");
        random = new Random();
    }

    public static void staticSuperCleaningRoutine() {
        random = null;
    }

}
