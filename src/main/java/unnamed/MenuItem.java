/*
 * One selectable row of a list menu, two header font heights tall. setBounds must place it before
 * paint or containsY are used. paint draws a framed box and the text with an "M"-wide left margin.
 * When the row is selected, paint also adds a right arrow from ArrowDrawer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.UiResources;

public final class MenuItem {

    private int y;
    private int x;
    private int width;
    private int rowHeight;
    private boolean selected;
    private String text;
    private int fontHeight;
    private int textX;

    public MenuItem(String text) {
        this.text = text;
        fontHeight = UiResources.headerFont.getHeight();
        rowHeight = fontHeight*2;
    }

    public final int getHeight() {
        return rowHeight;
    }

    public final void setBounds(int top, int left, int right) {
        y = top;
        x = left;
        // width is treated as the full span because paint keeps x free on both sides: x=5 and
        // width=240 give a frame 229 px wide ending at 234.
        width = right;
        textX = x;
    }

    public final void setSelected(boolean on) {
        selected = on;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean containsY(int py) {
        if (py > y && py < y + rowHeight) {
            return true;
        }
        return false;
    }

    /**
     * Renders the menu item row: highlighted when selected, dimmed otherwise. Ends with
     * a forward arrow pointing right when selected.
     *
     * @param graphics graphics context
     */
    public final void paint(Graphics graphics) {
        int foreground;
        int background;
        if (selected) {
            // Black border on gray fill for selected state
            foreground = 0x000000;
            background = 0xAFAFAF;
        } else {
            foreground = 0xAFAFAF;
            background = 0xE0E0E0;
        }
        graphics.setColor(foreground);
        graphics.drawRect(x, y, width - ((x << 1) + 1), rowHeight);
        graphics.drawRect(x - 1, y + 1, width - ((x << 1) + 1) + 2, rowHeight - 2);
        graphics.setColor(background);
        graphics.fillRect(x, y + 1, width - ((x << 1) + 1) + 1, rowHeight - 1);

        // rowHeight is two font heights, so a bottom anchor 1.5 font heights below y centers the
        // text vertically.
        int baseline = y + rowHeight / 2 + fontHeight / 2;
        graphics.setFont(UiResources.headerFont);
        graphics.setColor(0x000000);
        int margin = graphics.getFont().charWidth('M');
        graphics.drawString(text, textX + margin, baseline, Graphics.BOTTOM | Graphics.LEFT);
        if (selected) {
            graphics.setColor(130, 130, 130);
            int arrowSize = ArrowDrawer.getHeight();
            // The arrow tip sits one margin inside the frame's right side and is vertically
            // centered on the row.
            ArrowDrawer.drawRightArrow(graphics, width - x - margin, y + rowHeight / 2 - arrowSize / 2);
        }
    }

    public final int getY() {
        return y;
    }
}
