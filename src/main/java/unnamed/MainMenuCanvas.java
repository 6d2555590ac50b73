package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import roundtimer.RoundTimerMIDlet;
import roundtimer.TimerListener;
import roundtimer.UiResources;

/**
 * The help topics: one row per help page. Select opens the page through
 * RoundTimerMIDlet.showHelp, Back sends 3042 to the listener.
 */
public final class MainMenuCanvas extends Canvas {
    private TimerListener listener;
    private MenuItem[] items;
    /**
     * The showHelp code of each row, in the order of the rows.
     */
    private static final int[] topics = {3059, 3060, 3061};
    private int selected = 0;

    public MainMenuCanvas(TimerListener listener) {
        this.setFullScreenMode(true);
        this.listener = listener;
        // Three rows to match the three codes in topics; selected indexes both arrays.
        items = new MenuItem[] {new MenuItem("Timer Setup"),
                                new MenuItem("Settings"),
                                new MenuItem("Timer")};
    }

    protected final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(0xE8E8E8); // light gray background
        g.fillRect(0, 0, width, height);

        // Rows are stacked from the top, a margin of a quarter row apart.
        int margin = items[0].getHeight() / 4;
        int top = margin;
        for (int i = 0; i < items.length; i++) {
            // Bounds are set on each paint, so touch hit tests go by the layout of the last paint.
            items[i].setBounds(top, margin, width);
            items[i].setSelected(i == selected);
            items[i].paint(g);
            top += items[i].getHeight() + margin;
        }

        SoftKeys.draw(g, height, width, "Back", "Select");
    }

    /**
     * Up and down stop at the first and last row; fire and the right soft key open the selected
     * topic.
     */
    public final void keyPressed(int keyCode) {
        switch (UiResources.scaleValue(keyCode)) {
        case -1:
            if (selected > 0) {
                selected--;
            }
            break;
        case -2:
            if (selected < items.length - 1) {
                selected++;
            }
            break;
        case -5:
        case -7:
            // Fire (-5) and the right soft key (-7) both act as Select.
            RoundTimerMIDlet.showHelp(topics[selected]);
            break;
        case -6:
            listener.handleCommand(3042);
            break;
        default:
            break;
        }
        repaint();
    }

    /**
     * A press on a row selects it; a press on a soft key holds it until the release.
     */
    protected final void pointerPressed(int x, int y) {
        for (int i = 0; i < items.length; i++) {
            // Only y is tested, so a press anywhere across a row's height selects it.
            if (items[i].containsY(y)) {
                RoundTimerMIDlet.vibrate();
                selected = i;
            }
        }
        if (SoftKeys.isLeftTap(this, x, y)) {
            SoftKeys.pressLeft();
        } else if (SoftKeys.isRightTap(this, x, y)) {
            SoftKeys.pressRight();
        }
        repaint();
    }

    /**
     * A release on the selected row opens it; a soft key acts only when the press began on it.
     */
    protected final void pointerReleased(int x, int y) {
        // Tested before the soft keys and only by y, so this row wins wherever it covers a soft
        // key.
        if (items[selected].containsY(y)) {
            RoundTimerMIDlet.showHelp(topics[selected]);
        } else if (SoftKeys.isLeftTap(this, x, y) && SoftKeys.isLeftPressed()) {
            listener.handleCommand(3042);
        } else if (SoftKeys.isRightTap(this, x, y) && SoftKeys.isRightPressed()) {
            RoundTimerMIDlet.showHelp(topics[selected]);
        }
        // Cleared on every release, whatever branch was taken.
        SoftKeys.releaseAll();
        repaint();
    }
}
