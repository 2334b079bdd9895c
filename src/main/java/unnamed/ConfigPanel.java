package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

/**
 * A decorative box that a menu page draws. Its 37 values are the box (x, y, width, height) and
 * three layers drawn in order, each of eleven values: insets from the left, top, right and bottom
 * of the box, a style (0 none, 1 solid, 2 vertical gradient, 3 horizontal gradient), then the
 * first and the second colour as red, green and blue.
 */
public final class ConfigPanel {

    private static final int LAYERS = 3;

    private int x;
    private int y;
    private int width;
    private int height;
    private int[] layers;

    static {
        CalraRel.classLoaded("ak");
    }

    public final void configure(int x, int y, int width, int height,
            int l0, int t0, int r0, int b0, int s0, int red0, int green0, int blue0, int red1, int green1, int blue1,
            int l1, int t1, int r1, int b1, int s1, int red2, int green2, int blue2, int red3, int green3, int blue3,
            int l2, int t2, int r2, int b2, int s2, int red4, int green4, int blue4, int red5, int green5, int blue5) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.layers = new int[] {
                l0, t0, r0, b0, s0, GameUtils.packColor(red0, green0, blue0), GameUtils.packColor(red1, green1, blue1),
                l1, t1, r1, b1, s1, GameUtils.packColor(red2, green2, blue2), GameUtils.packColor(red3, green3, blue3),
                l2, t2, r2, b2, s2, GameUtils.packColor(red4, green4, blue4), GameUtils.packColor(red5, green5, blue5) };
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < LAYERS * 7; i += 7) {
            int left = this.x + this.layers[i];
            int top = this.y + this.layers[i + 1];
            int w = this.width - this.layers[i] - this.layers[i + 2];
            int h = this.height - this.layers[i + 1] - this.layers[i + 3];
            switch (this.layers[i + 4]) {
            case 1:
                g.setColor(this.layers[i + 5]);
                g.fillRect(left, top, w, h);
                break;
            case 2:
                GameUtils.fillGradientVertical(g, left, top, w, h, this.layers[i + 5], this.layers[i + 6]);
                break;
            case 3:
                GameUtils.fillGradientHorizontal(g, left, top, w, h, this.layers[i + 5], this.layers[i + 6]);
                break;
            default:
                break;
            }
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ak");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
