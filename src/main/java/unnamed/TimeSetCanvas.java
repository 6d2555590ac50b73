package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import roundtimer.LcdRenderer;
import roundtimer.RoundTimerMIDlet;
import roundtimer.UiResources;

/**
 * Editor for one value of the timer setup, opened by a tap on its row. The value is set with
 * DigitField spinners; OK and Back both return through RoundTimerMIDlet.saveSettings.
 */
public final class TimeSetCanvas extends Canvas {
    private String title;
    private int minutes;
    private int seconds;
    /**
     * True for the amount of rounds: two fields, 00-99, taken from and stored to seconds.
     * Otherwise four fields, minutes and seconds, with the seconds tens limited to 0-5.
     */
    private boolean limited;
    private int state;
    private DigitField[] fields;

    public TimeSetCanvas(String title, int minutes, int seconds, boolean limited, int state) {
        this.setFullScreenMode(true);
        this.title = title;
        this.minutes = minutes;
        this.seconds = seconds;
        this.limited = limited;
        this.state = state;
        if (limited) {
            // Rounds come in through seconds as tens and units; 12 gives fields 1 and 2.
            fields = new DigitField[] {new DigitField(seconds / 10), new DigitField(seconds % 10)};
        } else {
            // Minutes and seconds each split into two digits: 3:05 gives 0, 3, 0, 5.
            fields = new DigitField[] {new DigitField(minutes / 10), new DigitField(minutes % 10),
                                       new DigitField(seconds / 10), new DigitField(seconds % 10)};
            // The seconds tens stop at 5, so the seconds stay within 00-59.
            fields[2].setMaxValue(5);
        }
    }

    protected final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(0xE8E8E8); // light gray background
        g.fillRect(0, 0, width, height);

        g.setColor(0x000000);
        g.setFont(UiResources.boldFont);
        // Vertical spacing follows the header font height, although the title is drawn in the bold
        // font.
        int lineHeight = UiResources.headerFont.getHeight();
        g.drawString(title, width / 2, lineHeight / 2, Graphics.TOP | Graphics.HCENTER);

        // Fields are a seventh of the width wide, centred in a row; the colon between minutes and
        // seconds takes the place of one more field. Each half of a field is two font heights
        // tall, so that its "+" or "-" fits above or below the digit.
        int barWidth = width / 7;
        int buttonHeight = UiResources.buttonFont.getHeight() * 2;
        int gap = barWidth / 4;
        // The timed layout has five slots: four fields and the colon.
        int slots = limited ? 2 : 5;
        // Centres the row; at width 176, barWidth 25 and gap 6 give 5 * 25 + 4 * 6 = 149, so x =
        // (176 - 149) / 2 = 13.
        int x = (width - (slots * barWidth + (slots - 1) * gap)) / 2;
        int top = lineHeight * 3;
        for (int i = 0; i < fields.length; i++) {
            if (!limited && i == 2) {
                g.setColor(0x000000);
                // The colon takes the slot before the seconds tens and pushes the remaining fields
                // one slot right.
                LcdRenderer.drawColon(g, x, top + buttonHeight / 2, barWidth, buttonHeight);
                x += barWidth + gap;
            }
            // Bounds are set on each paint; handlePress tests the press against the last painted
            // layout.
            fields[i].setLeft(x);
            fields[i].setTop(top);
            fields[i].setRight(x + barWidth);
            // A field spans two button heights: one half above the digit, one below.
            fields[i].setBottom(top + buttonHeight * 2);
            fields[i].setBarWidth(barWidth);
            fields[i].setButtonHeight(buttonHeight);
            fields[i].paint(g);
            x += barWidth + gap;
        }

        SoftKeys.draw(g, height, width, "Back", "OK");
    }

    public final void keyPressed(int keyCode) {
        switch (UiResources.scaleValue(keyCode)) {
        case -6:
            back();
            break;
        case -7:
            ok();
            break;
        default:
            break;
        }
    }

    /**
     * A press on a field changes its digit at once; a press on a soft key holds it until the
     * release.
     */
    protected final void pointerPressed(int x, int y) {
        for (int i = 0; i < fields.length; i++) {
            // Every field is given the press; which one reacts rests on the bounds set in paint.
            fields[i].handlePress(x, y);
        }
        if (SoftKeys.isLeftTap(this, x, y)) {
            SoftKeys.pressLeft();
        } else if (SoftKeys.isRightTap(this, x, y)) {
            SoftKeys.pressRight();
        }
        repaint();
    }

    /**
     * A soft key acts only when the press also began on it.
     */
    protected final void pointerReleased(int x, int y) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].clearPressed();
        }
        // Both flags are read before releaseAll clears them.
        boolean left = SoftKeys.isLeftTap(this, x, y) && SoftKeys.isLeftPressed();
        boolean right = SoftKeys.isRightTap(this, x, y) && SoftKeys.isRightPressed();
        SoftKeys.releaseAll();
        if (left) {
            back();
        } else if (right) {
            ok();
        }
        repaint();
    }

    /**
     * Stores the fields' values: for rounds, minutes 0 and the two-digit count as seconds.
     */
    private void ok() {
        if (limited) {
            // Fields 1 and 2 give 12 rounds, stored as 0 minutes and 12 seconds.
            RoundTimerMIDlet.saveSettings(0, fields[0].getValue() * 10 + fields[1].getValue(), state);
        } else {
            // Fields 0, 3, 0, 5 give 3 minutes and 5 seconds.
            RoundTimerMIDlet.saveSettings(fields[0].getValue() * 10 + fields[1].getValue(),
                                          fields[2].getValue() * 10 + fields[3].getValue(), state);
        }
    }

    /**
     * Returns to the setup screen with the values the editor was given.
     */
    private void back() {
        // Stores back the values the editor was opened with, so Back leaves by the same path as
        // OK.
        RoundTimerMIDlet.saveSettings(minutes, seconds, state);
    }
}
