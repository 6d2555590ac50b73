package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import roundtimer.RoundTimerMIDlet;
import roundtimer.TextWrapper;
import roundtimer.UiResources;

/**
 * A simple full-screen scrollable help viewer that wraps a single long string
 * using {@link TextWrapper}. Any line starting with '#' is drawn bold.
 *
 * The component computes its total content height on construction and exposes
 * basic drag-to-scroll plus a Back soft key.
 */
public final class TextScreen extends Canvas {
    private String text; // raw help text

    private int contentHeight = 0; // total pixel height of wrapped content
    private int scrollOffset = 0; // vertical scroll in pixels
    private int viewHeight; // canvas height minus soft-key bar
    private int width; // canvas width snapshot
    private int height; // canvas height snapshot
    private boolean dragging = false;

    private int margin = UiResources.regularFont.getHeight() / 2;
    private int textY;
    private int lastY = -1;

    public TextScreen(String text) {
        // Request full-screen environment from the platform
        this.setFullScreenMode(true);
        this.text = text;

        // Pre-wrap to measure the total height using bold font (headers)
        TextWrapper wrap = new TextWrapper(UiResources.boldFont, text, this.getWidth() - (margin << 1));
        // Every line is counted at the bold font height, the same step that paint advances by.
        contentHeight = wrap.countElements() * UiResources.boldFont.getHeight();
        // Add a small pad for tail spacing
        contentHeight += UiResources.regularFont.getHeight() * 5;

        viewHeight = this.getHeight() - UiResources.getLineHeight();
    }

    protected final void paint(Graphics g) {
        width = this.getWidth();
        height = this.getHeight();
        g.setColor(0xE8E8E8); // light gray background
        g.fillRect(0, 0, width, height);

        // Drawing restarts at the top on every paint; scrollOffset shifts all lines up.
        textY = UiResources.regularFont.getHeight() / 2;

        g.setColor(0, 0, 0);
        g.setFont(UiResources.regularFont);

        // Re-wrap and draw with simple header detection by leading '#'
        TextWrapper wrapped = new TextWrapper(UiResources.boldFont, text, this.getWidth() - (margin << 1));
        while (wrapped.hasMoreElements()) {
            String element = wrapped.nextElement().toString();
            String cleaned = element.replace('\n', ' ');
            boolean useBold = cleaned.startsWith("#");
            if (useBold) {
                // Header: bold font; strip the marker
                g.setFont(UiResources.boldFont);
                cleaned = cleaned.substring(1);
            } else {

                g.setFont(UiResources.regularFont);
            }
            // Also strip a leading space
            if (cleaned.startsWith(" ")) {
                cleaned = cleaned.substring(1);
            }
            g.drawString(cleaned, margin, -scrollOffset + textY, Graphics.TOP | Graphics.LEFT);
            // Advance by the bold font's line height
            textY = textY + UiResources.boldFont.getHeight();
        }

        ProgressBar.drawBar(g, this.getWidth(), this.viewHeight, scrollOffset, contentHeight);

        // Soft key label
        SoftKeys.draw(g, height, width, "Back", "");

    }

    /**
     * Held keys keep scrolling by repeating the press handling.
     */
    public final void keyRepeated(int keyCode) {
        // Simple auto-repeat to continue scrolling while held
        keyPressed(keyCode);
    }

    public final void keyPressed(int keyCode) {
        keyCode = UiResources.scaleValue(keyCode);
        switch (keyCode) {
        case -2:
            // Up and down scroll by three lines, then the offset is clamped to the content.
            scrollOffset += UiResources.boldFont.getHeight() * 3;
            break;
        case -1:
            scrollOffset -= UiResources.boldFont.getHeight() * 3;
            break;
        case -5:
        case -6:
            // Close help
            RoundTimerMIDlet.showHelp(3058);
            break;
        default:
            break;
        }
        if (scrollOffset + viewHeight > contentHeight) {
            scrollOffset = contentHeight - viewHeight;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        repaint();
    }

    protected final void pointerDragged(int x, int y) {

        if (y < (height - UiResources.getLineHeight())) {
            dragging = true;
        }

        // lastY comes from pointerPressed or the previous drag event. Scrolling happens only when
        // the content is taller than the area above the soft-key bar.
        int dy = lastY - y;
        if (contentHeight > (this.getHeight() - UiResources.getLineHeight())) {
            scrollOffset += dy;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            } else if (scrollOffset + viewHeight > contentHeight) {
                scrollOffset = contentHeight - viewHeight;
            }
        }
        repaint();
        lastY = y;

    }

    protected final void pointerPressed(int x, int y) {

        lastY = y;

        // A press above the bar releases the soft keys. A press in the bar holds Back so it is
        // drawn pressed.
        if (y < (height - UiResources.getLineHeight())) {
            SoftKeys.releaseAll();
            return;
        }

        SoftKeys.pressLeft();
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        lastY = -1;
        int softkey_y = height - UiResources.getLineHeight();

        SoftKeys.releaseAll();

        // A release that ends a drag only stops the drag and never closes the screen.
        if (dragging) {
            dragging = false;
            return;
        }

        // Only a release inside the soft-key bar closes help.
        if (y < softkey_y) {
            repaint();
            return;
        }
        SoftKeys.releaseAll();
        RoundTimerMIDlet.showHelp(3058);
    }
}
