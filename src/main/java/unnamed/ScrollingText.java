/*
 * Shows a block of wrapped text in a box. When the text is taller than the box, it scrolls the
 * text and uses a ProgressBar as the scroll indicator. setText wraps and measures the text through
 * the TextRenderer, updateScroll then decides whether scrolling applies, and paint hands the
 * lines, the box and the current offset back to that renderer. scrollOffset runs from 0 at the top
 * down to -(totalHeight - height) << 10 at the end, and while scrolling, the bar's fill follows it
 * on every step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class ScrollingText {

    static {
        CalraRel.classLoaded("ag");
    }

    private TextRenderer renderer = null;
    private char[][] lines;
    /**
     * Fixed point with 10 fractional bits, so 1024 is one pixel of totalHeight. Only its whole
     * part (>> 10) reaches drawBlock and the bar.
     */
    private int scrollOffset = 0;
    private int lineCount;
    private int totalHeight;
    private int align;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean scrolling;
    private boolean barShown;
    private ProgressBar scroller;

    public final void setRenderer(TextRenderer renderer) {
        // Each call makes a new ProgressBar, which drops any bounds or colours that layout and
        // configure set on the old one. Those calls must therefore come after this one.
        this.scroller = new ProgressBar();
        this.renderer = renderer;
    }

    /**
     * Null text keeps the current lines. setRenderer must run first, and width must already be set,
     * because wrapping uses it. Example: 5 lines of height 12 give totalHeight 61.
     */
    public final void setText(char[] text) {
        if(text == null) {
            return;
        }

        this.scrollOffset = 0;
        this.lines = this.renderer.wrapText(text, ' ', this.width);
        this.lineCount = this.lines.length;
        this.totalHeight = this.lineCount * this.renderer.getFont().getLineHeight();
        ++this.totalHeight;
    }

    public final int getTotalHeight() {
        return this.totalHeight;
    }

    public final void setX(int newX) {
        this.x = newX;
    }

    public final void setY(int newY) {
        this.y = newY;
        if(this.scrolling) {
            this.scroller.setBounds(this.scroller.getX(), this.y + this.scroller.getBorder() + this.scroller.getMargin(), this.scroller.getWidth(), this.scroller.getHeight());
        }
    }

    public final void setWidth(int newWidth) {
        this.width = newWidth;
    }

    public final void setHeight(int newHeight) {
        this.height = newHeight;
    }

    public final void setAlign(int newAlign) {
        this.align = newAlign;
    }

    /**
     * The argument is ignored. Any call shows the scroll bar.
     */
    public final void showBar(boolean value) {
        barShown = true;
    }

    public final void paint(Graphics gr) {
        int offset = 0;

        // Alignment applies only when not scrolling. With height 100 and totalHeight 61, bit 0x02
        // gives offset (100 - 61) >> 1 = 19, and bit 0x20 gives 39. Text taller than the box,
        // drawn before updateScroll has run, gets a negative offset.
        if(scrolling) {
            if(barShown) {
                this.scroller.paint(gr);
            }
        } else if((this.align & 0x02) != 0) {
            // vertically centred
            offset = this.height - this.totalHeight >> 1;
        } else if((this.align & 0x20) != 0) {
            // bottom aligned
            offset = this.height - this.totalHeight;
        }

        this.renderer.drawBlock(gr,
                this.lines,
                this.x,
                this.y + offset,
                this.width,
                this.height,
                this.scrollOffset >> 10,
                this.align);
    }

    public final void scrollForward(int scrollSpeed,
                                    int scale) {
        int step = 0;

        if(scale > 0) {
            // scale works as a factor over 1024, so speed 3 with scale 2048 gives a step of 6. A
            // scale of zero or less gives a step of 1, which is only 1/1024 of a pixel.
            step = scrollSpeed * scale >> 10;
        } else {
            step = 0x01;
        }

        if(scrolling) {
            this.scrollOffset += step;
            if(this.scrollOffset >> 10 > 0) {
                // x ^= x always yields 0, so scrolling forward past the top snaps back to the top.
                // Only offsets of 1024 or more trigger this, so a positive remainder below 1024 is
                // kept, though its whole part is still 0.
                this.scrollOffset ^= this.scrollOffset;
            }

            this.scroller.setFillStart(ProgressBar.ratio(-(this.scrollOffset >> 10), this.totalHeight));
        }
    }

    public final void scrollBackward(int scrollSpeed,
                                     int scale) {
        int step = 0;

        if(scale > 0) {
            step = scrollSpeed * scale >> 10;
        } else {
            step = 0x01;
        }

        if(scrolling) {
            this.scrollOffset -= step;
            // With totalHeight 61 and height 40 the limit is -21, so any offset below -21504 is
            // set to exactly -21504.
            if(this.scrollOffset >> 10 < -(this.totalHeight - this.height)) {
                this.scrollOffset = -(this.totalHeight - this.height) << 10;
            }

            this.scroller.setFillStart(ProgressBar.ratio(-(this.scrollOffset >> 10), this.totalHeight));
        }

    }
    
    public final void updateScroll() {
        // Must run after setText and setHeight, because it compares their results. Scrolling
        // starts only when the text is strictly taller than the box, and the bar length is then
        // the visible share of the text.
        if(this.totalHeight > this.height) {
            this.scrolling = true;
            this.scroller.setFillLength(ProgressBar.ratio(this.height, this.totalHeight));
            this.scroller.setFillStart(ProgressBar.ratio(-(this.scrollOffset >> 10), this.totalHeight));
        } else {
            this.scrolling = false;
            this.scrollOffset = 0;
        }
    }

    public final void layout(int barWidth,
                             int barHeight) {
        // barWidth is ignored and the bar is always 10 wide, placed just right of the text at x +
        // width. x, y and width are read now, so they must already be set.
        this.scroller.setBounds(this.x + this.width, this.y, 10, barHeight);
    }

    public final void configure(int first,
                                int second,
                                int third,
                                int fillColor,
                                int fifth) {
        // Only fillColor is used, and the other four arguments are ignored. The bar always gets
        // side border 2, border 1, margin 1 and back colour 0.
        this.scroller.setSideBorder(2);
        this.scroller.setBorder(1);
        this.scroller.setMargin(1);
        this.scroller.setFillColor(fillColor);
        this.scroller.setBackColor(0);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ag");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
