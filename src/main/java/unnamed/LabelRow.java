package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.RoundTimerMIDlet;
import roundtimer.TimerSettings;
import roundtimer.UiResources;

/**
 * A settings row whose layout and arrow direction depend on shared static fields and on
 * SettingsCanvas state.
 */
public final class LabelRow extends Bounds {

    private static int halfHeight;
    public static int labelX;
    private static int valueX = 20;
    private static int mode = 4;
    private static int rowHeight;
    private int leftX = 10;
    private int rightX = 10;
    private int width;
    private int height;
    private int scrollBarWidth = 0;
    private int textY;
    private int offset;
    private int textOffset = 5;
    private boolean focused = false;

    public LabelRow() {
        // The height is made odd, then its half made even; a 14-pixel font gives 15 and 8.
        rowHeight = UiResources.regularFont.getHeight();
        if (rowHeight % 2 == 0) {
            rowHeight++;
        }
        halfHeight = rowHeight / 2;
        if (halfHeight % 2 != 0) {
            halfHeight++;
        }
    }

    public final void setFocused(boolean on) {
        focused = on;
    }

    /**
     * Returns the text color appropriate for the focused/unfocused state of
     * the row.
     *
     * @return white when focused, black otherwise
     */
    public final int getTextColor() {
        if (focused) {
            return 0xFFFFFF;
        } else {
            return 0x000000;
        }
    }

    /**
     * Draws the bordered background frame of this row - border rectangle with fill. Color
     * depends on whether the row is focused.
     *
     * @param graphics   graphics context
     * @param top        top edge with the scroll offset applied
     * @param borderRgb  0 for focused, light gray otherwise
     * @param bgRgb      near-white for focused, light gray otherwise
     */
    private void drawFrame(Graphics graphics, int top, int borderRgb, int bgRgb) {
        graphics.setColor(borderRgb);
        graphics.drawRect(labelX, top, width - (labelX + SettingsCanvas.rightMargin + 1), super.getHeight());
        graphics.drawRect(labelX - 1, top + 1, width - (labelX + SettingsCanvas.rightMargin + 1) + 2, super.getHeight() - 2);
        graphics.setColor(bgRgb);
        graphics.fillRect(labelX, top + 1, width - (labelX + SettingsCanvas.rightMargin + 1) + 1, super.getHeight() - 1);
    }

    /**
     * Paints the label row: a gradient background for focused state and arrow indicators
     * at the edges indicating scrollable value range.
     *
     * @param graphics    graphics context
     * @param canvasWidth full canvas width
     * @param height      canvas height
     */
    public final void paint(Graphics graphics, int canvasWidth, int height) {
        this.width = canvasWidth;
        this.height = height;

        SettingsCanvas.midX = this.width / 2;
        this.scrollBarWidth = SettingsCanvas.getScrollBarSize();
        this.leftX = 10;
        this.rightX = 10 + this.scrollBarWidth;
        SettingsCanvas.rightMargin = 5 + this.scrollBarWidth;
        labelX = 5;
        // In landscape the content is centred inside a square as wide as the height; for 320x240
        // each side gains 40 pixels.
        if (this.width > this.height) {
            labelX = ((this.width - this.height) / 2) + 5;
            SettingsCanvas.rightMargin = ((this.width - this.height) / 2) + 5;
            this.leftX = ((this.width - this.height) / 2) + 10;
            this.rightX = ((this.width - this.height) / 2) + 10;
            valueX = ((this.width - this.height) / 2) + 20;
        } else {
            valueX = 20;
        }
        offset = SettingsCanvas.getScrollOffset();

        if (focused) {
            // Focused: black border, blue gradient fill
            drawFrame(graphics, getTop() - offset, 0, 0xF2F2F2);
            int mid = SettingsCanvas.midX;
            // Modes 1 and 2 darken the left half and shift the start arrow; modes 1 and 3 do the
            // same for the right half.
            if (mode == 2 || mode == 1) {
                drawGradient(graphics, labelX, mid, true);
            } else {
                drawGradient(graphics, labelX, mid, false);
            }
            if (mode == 3 || mode == 1) {
                drawGradient(graphics, mid, width - SettingsCanvas.rightMargin - 1, true);
            } else {
                drawGradient(graphics, mid, width - SettingsCanvas.rightMargin - 1, false);
            }
            graphics.setColor(0x86AEF1);
            graphics.drawLine(labelX, getTop() + 1 - offset, width - SettingsCanvas.rightMargin - 1, getTop() + 1 - offset);
            graphics.drawLine(labelX, getTop() + 1 - offset, labelX, getTop() + 2 - offset);

            // Draw directional arrows based on which row is selected
            textY = getTop() + (super.getHeight() - rowHeight) - 7 - offset;
            graphics.setColor(0xFFFFFF);
            // Each ranged row hides its start arrow at the low end and its end arrow at the high
            // end: volume 0..10, theme 0..5, countdown 0..10.
            if (SettingsCanvas.selectedRow == 1) {
                if (TimerSettings.values[0] != 0) {
                    drawStartArrow(graphics);
                }
                if (TimerSettings.values[0] != 10) {
                    drawEndArrow(graphics);
                }
            } else if (SettingsCanvas.selectedRow == 2) {
                if (TimerSettings.soundTheme != 0) {
                    drawStartArrow(graphics);
                }
                if (TimerSettings.soundTheme != 5) {
                    drawEndArrow(graphics);
                }
            } else if (SettingsCanvas.selectedRow != 4) {
                if (SettingsCanvas.selectedRow == 5) {
                    if (TimerSettings.countdownSeconds != 0) {
                        drawStartArrow(graphics);
                    }
                    if (TimerSettings.countdownSeconds != 10) {
                        drawEndArrow(graphics);
                    }
                } else {
                    // Other rows: draw both arrows
                    drawStartArrow(graphics);
                    drawEndArrow(graphics);
                }
            } else if (RoundTimerMIDlet.isScreensaverPrevented()) {
                drawStartArrow(graphics);
                drawEndArrow(graphics);
            } else if (SettingsCanvas.backlighting) {
                if (TimerSettings.backlightLevel != 0) {
                    drawStartArrow(graphics);
                }
                if (TimerSettings.backlightLevel != 10) {
                    drawEndArrow(graphics);
                }
            }
        } else {
            drawFrame(graphics, getTop() - offset, 0xAFAFAF, 0xE0E0E0);
        }
    }

    /**
     * Draws a vertical gradient from x1 to x2 inside the current bounds. Uses a
     * darker blue when isSelected is true, standard blue otherwise.
     *
     * @param graphics   graphics context
     * @param x1         left edge
     * @param x2         right edge
     * @param isSelected true for the darker gradient
     */
    private void drawGradient(Graphics graphics, int x1, int x2, boolean isSelected) {
        int r = 15;
        int g = 75;
        int b = 180;
        if (isSelected) {
            r = 2;
            g = 54;
            b = 148;
        }
        int top = getTop() + 1 - offset;
        int phase = 0;
        // The colour steps every second line, so a row's gradient darkens half as fast as its
        // height.
        for (int row = 0; row <= super.getHeight() - 2; row++) {
            phase++;
            graphics.setColor(r, g, b);
            graphics.drawLine(x1, top + row, x2, top + row);
            if (phase > 1) {
                // Green stops at 2, red at or below 20, blue at or below 95.
                if (g > 2) {
                    g--;
                }
                if (r > 20) {
                    r -= 2;
                }
                if (b > 95) {
                    b -= 2;
                }
                phase = 0;
            }
        }
    }

    private void drawStartArrow(Graphics graphics) {
        if (mode == 2 || mode == 1) {
            ArrowDrawer.drawLeftArrowShifted(graphics, leftX, textY);
        } else {
            ArrowDrawer.drawLeftArrow(graphics, leftX, textY);
        }
    }

    private void drawEndArrow(Graphics graphics) {
        if (mode == 3 || mode == 1) {
            ArrowDrawer.drawRightArrowShifted(graphics, width - rightX, textY);
        } else {
            ArrowDrawer.drawRightArrow(graphics, width - rightX, textY);
        }
    }

    /**
     * Returns true when the given screen Y coordinate falls inside this row
     * after the scroll offset is applied.
     *
     * @param py Y coordinate on screen
     * @return true when this row is hit
     */
    public final boolean isHit(int py) {
        // Compares in screen space by removing the scroll offset from both edges, both exclusive.
        if (py > getTop() - SettingsCanvas.getScrollOffset() && py < getBottom() - SettingsCanvas.getScrollOffset()) {
            return true;
        }
        return false;
    }

    /**
     * fillFraction is in tenths; for barW=200 and fraction 3, filledW is 6000 and 60 pixels are
     * filled.
     */
    public final void drawProgress(Graphics graphics, int fillFraction) {
        textY = getTop() + super.getHeight() - 20 - offset;
        int barLeft = leftX + halfHeight + 8;
        int barW = width - (leftX + rightX + (halfHeight << 1) + 16);
        graphics.setColor(0x888888);
        graphics.fillRect(barLeft, textY, barW, 12);
        int filledW = (barW * 100 / 10) * fillFraction;
        graphics.setColor(0x333333);
        graphics.fillRect(barLeft, textY, filledW / 100, 12);
        graphics.setColor(0x000000);
        graphics.drawRect(barLeft, textY, barW, 12);
    }

    public final void drawChosenLabel(Graphics graphics, String title, String first, String second, boolean useFirst) {
        textY = textOffset + getTop() - offset;
        graphics.setColor(getTextColor());
        String value;
        if (useFirst) {
            value = first;
        } else {
            value = second;
        }
        graphics.drawString(title, valueX, textY,Graphics.TOP | Graphics.LEFT);
        textY = getTop() + super.getHeight() / 2 - offset;
        SettingsCanvas.midX = width / 2;
        graphics.drawString(value, SettingsCanvas.midX, textY,Graphics.TOP | Graphics.HCENTER);
    }

    public final void drawLabel(Graphics graphics, String label) {
        textY = textOffset + getTop() - offset;
        graphics.setColor(getTextColor());
        graphics.drawString(label, valueX, textY,Graphics.TOP | Graphics.LEFT);
    }

    public final void drawLabelPair(Graphics graphics, String left, String right) {
        graphics.setColor(getTextColor());
        textY = textOffset + getTop() - offset;
        graphics.drawString(left, valueX, textY,Graphics.TOP | Graphics.LEFT);
        textY = getTop() + super.getHeight() / 2 - offset;
        SettingsCanvas.midX = width / 2;
        graphics.drawString(right, SettingsCanvas.midX, textY,Graphics.TOP | Graphics.HCENTER);
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }
}
