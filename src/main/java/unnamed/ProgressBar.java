/*
 * Draws a framed vertical progress bar. setBounds gives the outer rectangle, and setSideBorder,
 * setBorder and setMargin then shrink the stored rectangle inward. paint grows it back by the same
 * amounts to draw nested back- and fill-colour frames, then a fill segment whose offset and length
 * come from setFillStart and setFillLength as 10-bit percentages, typically made by ratio.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class ProgressBar 
{
    private int x;
    private int y;
    private int width;
    private int height;
    private int fillStart;
    private int fillLength;
    private int backColor;
    private int fillColor;
    private int sideBorder;
    private int border;
    private int margin;
    static {
        CalraRel.classLoaded("o");
    }

    /**
     * Colours, insets and fill values keep Java's default of zero until set.
     */
    public ProgressBar() 
    {
        this.x = 0;
        this.y = 0;
        this.width = 0;
        this.height = 0;
    }

    public final void paint(final Graphics graphics) 
    {
        graphics.setColor(this.backColor);
        // Outermost rectangle: with each inset set once after setBounds, this equals the original
        // bounds; sideBorder widens only horizontally.
        graphics.fillRect(this.x - this.border - this.sideBorder - this.margin, this.y - this.border - this.margin, this.width + (this.border + this.sideBorder + this.margin << 1), this.height + (this.border + this.margin << 1));
        graphics.setColor(this.fillColor);
        // Fill-colour ring covering everything inside the margin.
        graphics.fillRect(this.x - this.border - this.margin, this.y - this.border - this.margin, this.width + (this.border + this.margin << 1), this.height + (this.border + this.margin << 1));
        graphics.setColor(this.backColor);
        // Back colour again inside the border, framing the bar area.
        graphics.fillRect(this.x - this.border, this.y - this.border, this.width + (this.border << 1), this.height + (this.border << 1));
        // fillStart sets the offset from the top and fillLength the length; the +1 draws one row
        // even at zero. Example: 25600 at height 40 gives 25600*40/100>>10 = 10 rows.
        graphics.setColor(this.fillColor);
        // Fill values are percentages in 10-bit fixed point
        graphics.fillRect(this.x, this.y + (fillStart*this.height/100>>10),this.width, (fillLength * this.height/100>>10)+1);
    }

    /**
     * Returns the inner x after every inset applied so far, not the value given to setBounds.
     */
    public final int getX() 
    {
        return this.x;
    }

    public final int getWidth() 
    {
        return this.width;
    }

    public final int getHeight() 
    {
        return this.height;
    }

    public final void setFillLength(final int fillLength) 
    {
        this.fillLength = fillLength;
    }

    // Percentage of part in whole, in 10-bit fixed point
    public static int ratio(final int part, final int whole) 
    {
        // Example: ratio(1, 4) = 25600, a quarter of 102400; part above 20971 overflows the int
        // product and whole of zero throws.
        return part * 100 * 1024 / whole;
    }

    public final void setFillStart(final int fillStart) 
    {
        this.fillStart = fillStart;
    }

    /**
     * Call this first: the inset setters adjust the stored values, and a later setBounds would
     * erase their effect while paint still re-expands by them.
     */
    public final void setBounds(final int x, final int y, final int width, final int height) 
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setBackColor(final int backColor) 
    {
        this.backColor = backColor;
    }

    public final void setFillColor(final int fillColor) 
    {
        this.fillColor = fillColor;
    }

    public final void setSideBorder(final int sideBorder) 
    {
        this.sideBorder = sideBorder;
        this.x += this.sideBorder;
        // Each call adds to the inset, so calling twice shrinks the bar twice while paint expands
        // only by the last value.
        this.width -= this.sideBorder << 1;
    }

    public final void setBorder(final int border) 
    {
        this.border = border;
        this.x += this.border;
        this.y += this.border;
        this.width -= this.border << 1;
        this.height -= this.border << 1;
    }

    /**
     * Example: setBounds(10, 10, 20, 100), then setMargin(2) and setBorder(1) give inner (13, 13,
     * 14, 94); paint's outer rectangle is back at (10, 10, 20, 100).
     */
    public final void setMargin(final int margin) 
    {
        this.margin = margin;
        this.x += this.margin;
        this.y += this.margin;
        this.width -= this.margin << 1;
        this.height -= this.margin << 1;
    }

    public final int getBorder() 
    {
        return this.border;
    }

    public final int getMargin() 
    {
        return this.margin;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("o");
    }

    public static void staticSuperCleaningRoutine() {}
}
