/*
 * A labeled row that paints a framed, filled box over its inherited bounds and tells whether a y
 * coordinate falls inside it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.UiResources;

/**
 * A row with a text label. The disabled flag greys the text and stops containsY from matching.
 */
public final class TextButton extends Bounds implements RowView {
    private String label;
    private Graphics g;
    private boolean active;
    private int h;
    private boolean disabled = false;

    public TextButton(String s) {
        label = s;
        // Labels use the header font; its height is cached for centering.
        h = UiResources.headerFont.getHeight();
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void paint(Graphics p) {
        g = p;
        g.setFont(UiResources.headerFont);

        // Active rows get a black frame over grey fill, other rows a grey frame over lighter fill.
        if (active) {
            drawFrame(0x000000, 0xAFAFAF);
        } else {
            drawFrame(0xAFAFAF, 0xDDDDDD);
        }

        if (this.disabled) {
            g.setColor(0xAFAFAF);
        } else {
            g.setColor(0x000000);
        }

        // Centers the text vertically: top 10, bottom 40 and font height 16 give 25 - 8 = 17.
        int y = getCenterY() - (h / 2);
        g.drawString(label, getLeft(), y, Graphics.TOP | Graphics.LEFT);
    }

    private void drawFrame(int borderColor, int fillColor) {
        g.setColor(borderColor);
        g.drawRect(getLeft(), getTop(), getWidth() - 1, getHeight());
        g.drawRect(getLeft() - 1, getTop() + 1, getWidth() + 1, getHeight() - 2);

        g.setColor(fillColor);
        g.fillRect(getLeft(), getTop() + 1, getWidth(), getHeight() - 1);
    }

    public final boolean containsY(int y) {
        if (disabled) return false;
        // Both bounds are exclusive, so a y equal to top or bottom does not match.
        if (y > getTop() && y < getBottom()) {
            return true;
        }
        return false;
    }

    public final void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
