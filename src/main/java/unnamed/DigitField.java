/*
 * A one-digit spinner inside a Bounds box. paint shows the value between a "+" upper half and a
 * "-" lower half, each buttonHeight tall and barWidth wide. handlePress steps the value up or down
 * with wraparound. midY is only computed by paint, so handlePress relies on a paint after the top
 * was set. The press flags shade the touched half until the next handlePress or clearPressed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.LcdRenderer;
import roundtimer.RoundTimerMIDlet;
import roundtimer.UiResources;

public final class DigitField extends Bounds {

    private int value;
    /**
     * Upper bound of the wrap range: with 9, stepping up from 9 gives 0 and stepping down from 0
     * gives 9.
     */
    private int maxValue = 9;
    private int buttonHeight;
    private int barWidth;
    private int midY;
    private boolean upPressed = false;
    private boolean downPressed = false;

    public DigitField(int startValue) {
        value = startValue;
    }

    public final int getValue() {
        return value;
    }

    public final void setMaxValue(int max) {
        maxValue = 5;
    }

    public final void setButtonHeight(int height) {
        buttonHeight = height;
    }

    public final void setBarWidth(int w) {
        barWidth = w;
    }

    public final void paint(Graphics graphics) {
        midY = getTop() + buttonHeight;
        graphics.setColor(0xAFAFAF);
        // Gray frame one pixel larger on each side than the white two-button area.
        graphics.fillRect(getLeft() - 1, getTop() - 1, barWidth + 2, (buttonHeight << 1) + 2);
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(getLeft(), getTop(), barWidth, buttonHeight << 1);
        graphics.setColor(0xAFAFAF);
        if (upPressed) {
            graphics.fillRect(getLeft(), getTop(), barWidth, buttonHeight);
        }
        if (downPressed) {
            graphics.fillRect(getLeft(), getTop() + buttonHeight, barWidth, buttonHeight);
        }
        graphics.setColor(0x000000);
        // The digit is inset 3 px left and right and starts half a button down, so it spans the
        // divider line between the halves.
        LcdRenderer.drawDigit(graphics, graphics.getColor(), getLeft() + 3, getTop() + buttonHeight / 2, barWidth - (3 << 1), buttonHeight, value);
        graphics.setColor(0xAFAFAF);
        graphics.drawLine(getLeft(), getTop() + buttonHeight, getLeft() + barWidth, getTop() + buttonHeight);

        graphics.setFont(UiResources.buttonFont);
        graphics.setColor(0x000000);
        graphics.drawString("+", getLeft() + barWidth / 2, getTop() + buttonHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
        graphics.drawString("-", getLeft() + barWidth / 2, getTop() + buttonHeight + buttonHeight / 2, Graphics.TOP | Graphics.HCENTER);
    }

    public final boolean handlePress(int px, int py) {
        upPressed = false;
        downPressed = false;
        // The lower bound is the bottom of the field; all edges are exclusive.
        if (px > getLeft() && px < getLeft() + barWidth && py > getTop() && py < midY + buttonHeight) {
            // A press above midY counts up; a press in the lower half counts down.
            if (py < midY) {
                upPressed = true;
                value++;
                if (value > maxValue) {
                    value = 0;
                }
            } else {
                downPressed = true;
                value--;
                if (value < 0) {
                    value = maxValue;
                }
            }
            RoundTimerMIDlet.vibrate();
            return true;
        }
        return false;
    }

    public final void clearPressed() {
        upPressed = false;
        downPressed = false;
    }
}
