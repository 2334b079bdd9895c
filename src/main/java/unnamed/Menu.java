package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import calrarel.FakeMIDlet;
import calrarel.CalraRel;

/**
 * The menu pages read from a .smi resource, and the page shown now. The resource holds three magic
 * bytes and a version, a page count byte, then the pages in order of their numbers. A page is its
 * type, input mode, left and right soft key animations (bytes), a title text id (short, -1 for
 * none), its layout, scrolling and highlight bytes, its own action lists, then an item count byte
 * and per item its text id (short), slot byte (-1 when always shown), selectable byte and action
 * lists. Action lists are eight, one per event (left soft, right soft, left, right, up, down, fire,
 * then entry or focus), each a count byte and per action a kind byte, a value count byte and the
 * values as shorts.
 */
public final class Menu {

    private static final int TOP = 48;
    private static final int BOTTOM = 200;
    private static final int MARGIN = 8;
    private static final int BAR_WIDTH = 10;

    public TextRenderer text;
    public SpriteSheet spriteSheet;
    /** Items with a slot and filterEnabled are shown only while their slot is set here. */
    public boolean[] visibleSlots = new boolean[16];
    private Page[] pages;
    private Page page;
    private char[][] shownTexts = new char[64][];
    private ScrollingText scroller;
    private char[] scrollerText;
    private Vector panelsBehind = new Vector();
    private Vector panelsAbove = new Vector();

    static {
        CalraRel.classLoaded("w");
    }

    public static int[] createAction(int kind, int count) {
        int[] action = new int[count + 1];
        action[0] = kind;
        return action;
    }

    public final void load(FakeMIDlet midlet, String resource) {
        DataInputStream in = new DataInputStream(CalraRel.getResourceAsStream(midlet.getClass(), resource, "w"));
        try {
            in.readByte();
            in.readByte();
            in.readByte();
            in.readByte();
            this.pages = new Page[in.readUnsignedByte()];
            for (int p = 0; p < this.pages.length; p++) {
                Page read = new Page(this);
                read.type = in.readByte();
                read.inputMode = in.readByte();
                read.leftSoftKey = in.readByte();
                read.rightSoftKey = in.readByte();
                read.title = in.readShort();
                read.layout = in.readByte();
                read.scrolling = in.readByte();
                read.highlight = in.readByte();
                readActions(in, read.actions);
                int count = in.readUnsignedByte();
                for (int i = 0; i < count; i++) {
                    TileBuckets item = new TileBuckets();
                    item.setTextId(in.readShort());
                    int slot = in.readByte();
                    item.filterEnabled = slot >= 0;
                    item.setSlot(slot < 0 ? 0 : slot);
                    item.enabled = in.readByte() != 0;
                    readActions(in, item);
                    read.addItem(item);
                }
                this.pages[p] = read;
            }
        } catch (Exception e) {
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    private static void readActions(DataInputStream in, TileBuckets buckets) throws java.io.IOException {
        for (int event = 0; event < 8; event++) {
            int count = in.readUnsignedByte();
            for (int i = 0; i < count; i++) {
                int kind = in.readUnsignedByte();
                int[] action = createAction(kind, in.readUnsignedByte());
                for (int v = 1; v < action.length; v++) {
                    action[v] = in.readShort();
                }
                buckets.addEntry(event, action);
            }
        }
    }

    /**
     * Shows page n with its cursor on a selectable item. The panels of the page left are dropped;
     * the entry actions of the new page add its own.
     */
    public final void setMenu(int n) {
        this.page = this.pages[n];
        this.panelsBehind.removeAllElements();
        this.panelsAbove.removeAllElements();
        this.page.fixCursor();
    }

    /**
     * Shows page n without its entry actions. keepCursor false puts its cursor on its first item.
     */
    public final void openSubmenu(int n, boolean keepCursor) {
        this.setMenu(n);
        if (!keepCursor) {
            this.page.setCursor(0);
        }
    }

    /**
     * Forgets the text block, so the next text page starts at its top.
     */
    public final void reset() {
        this.scrollerText = null;
    }

    public final Page getPage() {
        return this.page;
    }

    public final void setItemEnabled(int slot, boolean enabled) {
        this.visibleSlots[slot] = enabled;
    }

    public final boolean isItemEnabled(int slot) {
        return this.visibleSlots[slot];
    }

    public final void setTextRenderer(TextRenderer renderer) {
        this.text = renderer;
    }

    public final void setSpriteSheet(SpriteSheet sheet) {
        this.spriteSheet = sheet;
    }

    /**
     * From now on text id shows chars instead of its row of the texts.
     */
    public final void setText(char[] chars, int id) {
        this.shownTexts[id] = chars;
    }

    private char[] shownText(int id) {
        return this.shownTexts[id] != null ? this.shownTexts[id] : this.text.getRow(id);
    }

    public final void setSelection(int index) {
        this.page.setCursor(index);
    }

    public final void addPanel(ConfigPanel panel, boolean behind, boolean shown) {
        if (shown) {
            (behind ? this.panelsBehind : this.panelsAbove).addElement(panel);
        }
    }

    /**
     * Actions for a key event: the selected item's, then the page's. An event of -1 has none.
     */
    public final int getActionCount(int event) {
        return event < 0 ? 0 : this.getActions(event).size();
    }

    public final Vector getActions(int event) {
        Vector actions = new Vector();
        if (event >= 0) {
            TileBuckets item = this.page.selectedItem();
            if (item != null) {
                actions = item.copyBucket(event);
            }
            for (int i = 0; i < this.page.actions.getEntryCount(event); i++) {
                actions.addElement(this.page.actions.getEntry(event, i));
            }
        }
        return actions;
    }

    public final int getEntryActionCount() {
        return this.page.actions.getEntryCount(7);
    }

    public final Vector getEntryActions(int event) {
        return this.page.actions.copyBucket(event);
    }

    /**
     * Focus actions of the selected item, run when the cursor lands on it.
     */
    public final int getFocusActionCount() {
        TileBuckets item = this.page.selectedItem();
        return item == null ? 0 : item.getEntryCount(7);
    }

    public final Vector getFocusActions(int event) {
        TileBuckets item = this.page.selectedItem();
        return item == null ? new Vector() : item.copyBucket(event);
    }

    /**
     * The text block of a text page: its first item's text, wrapped, with a scroll bar when the
     * page scrolls and the text is taller than the box.
     */
    public final ScrollingText getScroller() {
        char[] shown = this.page.items.isEmpty() ? new char[0]
                : this.shownText(((TileBuckets) this.page.items.elementAt(0)).getTextId());
        if (this.scroller == null || shown != this.scrollerText) {
            int top = this.page.title >= 0 ? TOP + this.text.getFont().getLineHeight() + 6 : TOP;
            this.scroller = new ScrollingText();
            this.scroller.setRenderer(this.text);
            this.scroller.setX(MARGIN);
            this.scroller.setY(top);
            this.scroller.setWidth(GameScreen2.screenWidth - 2 * MARGIN - BAR_WIDTH - 4);
            this.scroller.setHeight(BOTTOM - top);
            this.scroller.setAlign(this.page.type == 1 ? 0 : 1);
            this.scroller.setText(shown);
            this.scroller.layout(BAR_WIDTH, BOTTOM - top);
            this.scroller.configure(0, 0, 0, 0x8080FF, 0);
            this.scroller.updateScroll();
            if (this.page.scrolling != 0) {
                this.scroller.showBar(true);
            }
            this.scrollerText = shown;
        }
        return this.scroller;
    }

    public final void paint(Graphics g) {
        if (this.spriteSheet != null && this.spriteSheet.frames.frames != null
                && this.spriteSheet.frames.frames[this.spriteSheet.frames.getVariant()][0] != null) {
            this.spriteSheet.drawFrame(g, 0, 0, GameScreen2.screenWidth >> 1, 2, 0);
        }
        paintPanels(g, this.panelsBehind);
        int y = TOP;
        if (this.page.title >= 0) {
            this.text.drawChars(g, this.shownText(this.page.title), GameScreen2.screenWidth >> 1, y, 1);
            y += this.text.getFont().getLineHeight() + 6;
        }
        if (this.page.layout == 1) {
            this.getScroller().paint(g);
        } else {
            this.paintItems(g, y);
        }
        paintPanels(g, this.panelsAbove);
    }

    private static void paintPanels(Graphics g, Vector panels) {
        for (int i = 0; i < panels.size(); i++) {
            ((ConfigPanel) panels.elementAt(i)).paint(g);
        }
    }

    /**
     * Shows the visible items from the page's scroll row on, keeping the cursor in view. The
     * cursor item gets a bar behind it when the page highlights, and markers beside it otherwise.
     */
    private void paintItems(Graphics g, int y) {
        int rowHeight = this.text.getFont().getLineHeight() + 4;
        int rows = (BOTTOM - y) / rowHeight;
        Vector shown = new Vector();
        int cursorRow = -1;
        for (int i = 0; i < this.page.items.size(); i++) {
            TileBuckets item = (TileBuckets) this.page.items.elementAt(i);
            if (item.isVisible(this)) {
                if (i == this.page.cursor) {
                    cursorRow = shown.size();
                }
                shown.addElement(item);
            }
        }
        if (cursorRow >= 0 && cursorRow < this.page.scroll) {
            this.page.scroll = cursorRow;
        } else if (cursorRow >= this.page.scroll + rows) {
            this.page.scroll = cursorRow - rows + 1;
        }
        int center = GameScreen2.screenWidth >> 1;
        for (int row = this.page.scroll; row < shown.size() && row < this.page.scroll + rows; row++) {
            char[] chars = this.shownText(((TileBuckets) shown.elementAt(row)).getTextId());
            if (row == cursorRow && ((TileBuckets) shown.elementAt(row)).enabled) {
                if (this.page.highlight != 0) {
                    g.setColor(0x2850A0);
                    g.fillRect(MARGIN, y - 2, GameScreen2.screenWidth - 2 * MARGIN, rowHeight);
                } else {
                    int half = this.text.measureText(chars) >> 1;
                    g.setColor(0xFFFFFF);
                    g.fillRect(center - half - 8, y + 2, 4, 4);
                    g.fillRect(center + half + 4, y + 2, 4, 4);
                }
            }
            this.text.drawChars(g, chars, center, y, 1);
            y += rowHeight;
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("w");
    }

    public static void staticSuperCleaningRoutine() {
    }

    /**
     * One menu page: a list of items (type 1) or other kinds of page, with a cursor on a
     * selectable item.
     */
    public static final class Page {

        private int type;
        private int inputMode;
        private int leftSoftKey;
        private int rightSoftKey;
        private int title;
        private int layout;
        private int scrolling;
        private int highlight;
        private int cursor;
        private int scroll;
        private final TileBuckets actions = new TileBuckets();
        private final Vector items = new Vector();
        private final Menu menu;

        Page(Menu menu) {
            this.menu = menu;
        }

        public final int getType() {
            return this.type;
        }

        public final int getInputMode() {
            return this.inputMode;
        }

        public final int getLeftSoftKey() {
            return this.leftSoftKey;
        }

        public final int getRightSoftKey() {
            return this.rightSoftKey;
        }

        public final int getItemCount() {
            return this.items.size();
        }

        private boolean selectable(int index) {
            TileBuckets item = (TileBuckets) this.items.elementAt(index);
            return item.enabled && item.isVisible(this.menu);
        }

        final TileBuckets selectedItem() {
            if (this.cursor < this.items.size() && this.selectable(this.cursor)) {
                return (TileBuckets) this.items.elementAt(this.cursor);
            }
            return null;
        }

        /**
         * Moves the cursor to the selectable item step places away, wrapping at the ends. Returns
         * whether it moved.
         */
        private boolean move(int step) {
            int count = this.items.size();
            for (int i = 1; i < count; i++) {
                int index = ((this.cursor + step * i) % count + count) % count;
                if (this.selectable(index)) {
                    this.cursor = index;
                    return true;
                }
            }
            return false;
        }

        public final boolean moveUp() {
            return this.move(-1);
        }

        public final boolean moveDown() {
            return this.move(1);
        }

        /**
         * Puts the cursor back on a selectable item when its item was hidden or is not selectable.
         * Returns true when the cursor changed.
         */
        public final boolean confirm() {
            if (this.cursor < this.items.size() && this.selectable(this.cursor)) {
                return false;
            }
            int before = this.cursor;
            this.fixCursor();
            return this.cursor != before;
        }

        private void fixCursor() {
            if (this.cursor >= this.items.size()) {
                this.cursor = 0;
            }
            if (!this.items.isEmpty() && !this.selectable(this.cursor)) {
                this.move(1);
            }
        }

        public final void setCursor(int index) {
            this.cursor = index;
            this.fixCursor();
        }

        public final void clear() {
            this.items.removeAllElements();
            this.cursor = 0;
            this.scroll = 0;
        }

        public final void setScroll(int row) {
            this.scroll = row;
        }

        public final void setHighlight(int highlight) {
            this.highlight = highlight;
        }

        public final void addItem(TileBuckets item) {
            this.items.addElement(item);
        }

        public final void setLayout(int layout) {
            this.layout = layout;
        }

        public final void setScrolling(int scrolling) {
            this.scrolling = scrolling;
        }
    }
}
