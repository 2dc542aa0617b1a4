/*
 * Lays out and draws a vertical list of text items on an LCDUI screen and tracks the selected one.
 * setItems stores the items, enables them all and calls layout, which centres the list vertically
 * below offsetY and has layoutItem place each item horizontally. paint draws from itemX and itemY,
 * so positions go stale unless layout runs again after font, offsetY or item changes. The type
 * chooses the background paint draws and whether items are centred or start at leftMargin.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Menu {
    private int screenWidth;
    private int screenHeight;
    public int selectedIndex;
    public int offsetY;
    public Font font;
    private final int alignment;
    private int spacing;
    public String[] items;
    public boolean[] enabled;
    public int[] itemX;
    public int[] itemY;
    public int columnWidth;
    public int textColor;
    public int selectedColor;
    public final int leftMargin;
    private int itemHeight;
    private int menuWidth;
    public int menuX;
    private int type;
    private boolean changed;
    private boolean debug;
    private boolean[] marked;
    private boolean[] checked;

    public Menu(String[] items, int type, Font font, boolean move) {
        screenWidth = ScreenSize.width;
        screenHeight = ScreenSize.height;
        selectedIndex = 0;
        offsetY = 0;
        itemHeight = 0;
        columnWidth = -1;
        menuWidth = 0;
        menuX = 10000;
        this.font = font;
        spacing = 1;
        textColor = 0xFFFFFF;
        selectedColor = 0xFFCC00;
        // Type 1 gives alignment 0, which centres each item; every other type gives 1, which
        // starts items at leftMargin.
        alignment = type == 1 ? 0 : 1;
        this.type = type;
        leftMargin = ScreenSize.width / 10;
        if (this.type == 2) {
            // Type 2 reserves the top offsetY pixels, taken from tBowlingMidlet.mAfterLogo(2);
            // layout centres items only in the space below.
            offsetY = tBowlingMidlet.mAfterLogo(2);
        } else if (this.type == 1) {
            tBowlingMidlet.fCircleScreen.getWidth();
            tBowlingMidlet.fCircleScreen.getHeight();
        }
        setItems(items, true);
    }

    public final void setItems(String[] items, boolean move) {
        changed = false;
        debug = move;
        if (debug) {
            System.currentTimeMillis();
        }
        this.items = items;
        // A null list leaves enabled unchanged; layout then returns false and paint draws only the
        // background.
        if (this.items != null) {
            enabled = new boolean[this.items.length];
            for (int i = 0; i < enabled.length; i++) {
                enabled[i] = true;
            }
        }
        layout();
    }

    public final String getSelectedItem() {
        return items[selectedIndex];
    }

    public final int getItemCount() {
        return items.length;
    }

    /**
     * Steps back, wrapping from the first item to the last, and keeps stepping past items whose
     * enabled flag is false.
     */
    public final void selectPrevious() {
        if (getItemCount() <= 0) {
            return;
        }
        int count = 0;
        do {
            if (selectedIndex == 0) {
                selectedIndex = getItemCount();
            }
            selectedIndex--;
        } while (count < items.length && !enabled[selectedIndex]);
    }

    /**
     * Steps forward, wrapping from the last item to index 0, skipping disabled items the same way.
     */
    public final void selectNext() {
        if (getItemCount() == 0) {
            return;
        }
        int count = 0;
        do {
            selectedIndex++;
            if (selectedIndex >= getItemCount()) {
                selectedIndex = 0;
            }
        } while (count < items.length && !enabled[selectedIndex]);
    }

    public boolean paint(Graphics g) {
        // Type 1 darkens every other pixel row in black, type 3 clears the whole screen to black,
        // and type 2 leaves the background as it is.
        if (type != 2) {
            if (type == 1) {
                g.setColor(0);
                for (int y = 0; y < ScreenSize.height; y += 2) {
                    g.drawLine(0, y, ScreenSize.width, y);
                }
            } else if (type == 3) {
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
            }
        }
        if (items == null) {
            return true;
        }
        g.setFont(font);
        boolean fullWidth = type == 1;
        for (int i = 0; i < items.length; i++) {
            int textWidth = font.stringWidth(items[i]);
            int h = font.getHeight() + 1;
            // Items with empty text get no bar or label but can still show a marker box.
            if (textWidth > 0) {
                g.setColor(i == selectedIndex ? 0x666666 : 0x333333);
                // Type 1 bars span the whole screen; otherwise the bar runs from x 0 to three
                // pixels past the text, and the arc drawn next (start 270, sweep 180, so its right
                // half) rounds off its end.
                int fillWidth = fullWidth ? ScreenSize.width : textWidth + itemX[i] + 1 + 2;
                g.fillRect(0, itemY[i], fillWidth, h);
                if (!fullWidth) {
                    g.fillArc(textWidth + itemX[i] + 1 - (h / 2), itemY[i], h, h, 270, 180);
                }
                // The selection colour wins over the grey used for disabled items.
                g.setColor(i == selectedIndex ? selectedColor : (enabled[i] ? textColor : 0x999999));
                g.drawString(items[i], itemX[i], itemY[i], 0);
            }
            if (marked != null && marked[i]) {
                g.setColor(0xFFFFFF);
                int boxSize = 6;
                // Centres the 6-pixel box in the row: with h = 16, markerY = 5, so the box spans
                // rows 5 to 11 of the item, 10 pixels left of the text.
                int markerY = (h - boxSize) / 2;
                int boxX = itemX[i] - 10;
                int boxY = itemY[i] + markerY;
                g.drawRect(boxX, boxY, boxSize, boxSize);
                if (checked != null && checked[i]) {
                    // check mark drawn two pixels thick
                    g.setColor(0xFFFFFF);
                    int lineX = itemX[i] - 6;
                    int lineY = itemY[i] + markerY + 5;
                    for (int y = lineY - 1; y <= lineY; y++) {
                        g.drawLine(lineX, y, lineX + 4, y - 4);
                        g.drawLine(lineX, y, lineX - 2, y - 2);
                    }
                }
            }
        }
        return true;
    }

    public final boolean layout() {
        if (itemX != null) {
            itemX = null;
        }
        if (itemY != null) {
            itemY = null;
        }
        // Dropping the old position arrays before System.gc lets them be reclaimed before the new
        // ones are allocated.
        System.gc();
        if (items == null || items.length < 1) {
            return false;
        }
        itemX = new int[items.length];
        itemY = new int[items.length];
        itemHeight = font.getHeight() + 1 * spacing;
        // Centres the block between offsetY and the bottom: screenHeight 320, offsetY 0, font
        // height 15 and spacing 1 give itemHeight 16, and four items start at (320 - 64) / 2 =
        // 128, then 144, 160, 176.
        int startY = offsetY + (screenHeight - offsetY - (items.length * itemHeight * spacing)) / 2;
        for (int i = 0; i < items.length; i++) {
            layoutItem(i);
            itemY[i] = startY + i * itemHeight;
            // menuX only ever decreases, including across later layouts.
            if (itemX[i] < menuX) {
                menuX = itemX[i];
            }
        }
        // columnWidth starts at -1, so it is measured only on the first layout that has items:
        // widest text plus 4.
        if (columnWidth < 0) {
            for (int i = 0; i < items.length; i++) {
                int w = font.stringWidth(items[i]) + 1 + 2 + 1;
                if (w > columnWidth) {
                    columnWidth = w;
                }
            }
        }
        return true;
    }

    public final boolean layoutItem(int index) {
        int textWidth = font.stringWidth(items[index]);
        // menuWidth keeps the widest text plus 8 seen so far and never shrinks.
        if (menuWidth < textWidth + 8) {
            menuWidth = textWidth + 8;
        }
        if (alignment == 1) {
            itemX[index] = leftMargin;
            return true;
        }
        // Centred: a 60-pixel label on a 240-pixel screen starts at x 90.
        itemX[index] = (screenWidth - textWidth) / 2;
        return true;
    }

    /**
     * The marked and checked arrays are created on the first valid call, sized to the items
     * present then; out-of-range indexes are ignored.
     */
    public final void markItem(int index) {
        if (index >= 0 && index < items.length) {
            if (marked == null) {
                marked = new boolean[items.length];
                for (int j = 0; j < marked.length; j++) {
                    marked[j] = false;
                }
            }
            if (checked == null) {
                checked = new boolean[items.length];
                for (int j = 0; j < checked.length; j++) {
                    checked[j] = false;
                }
            }
            marked[index] = true;
        }
    }

    /**
     * Does nothing until markItem has created the checked array, or when the index is out of
     * range.
     */
    public final void setChecked(int index, boolean checked_) {
        if (index >= 0 && checked != null && index < checked.length) {
            checked[index] = checked_;
        }
    }

    public final boolean isChecked(int index) {
        if (index >= 0 && checked != null && index < checked.length) {
            return checked[index];
        }
        return false;
    }

    /**
     * Out-of-range indexes leave the selection alone and return false.
     */
    public final boolean setSelectedIndex(int index) {
        if (index >= 0 && index < getItemCount()) {
            selectedIndex = index;
            return true;
        }
        return false;
    }
}
