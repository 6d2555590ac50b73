/*
 * Shows a full-screen trial notice. paint fills a vertical gradient, stacks five centered,
 * outlined lines of text starting at one fifth of the height, and labels the left soft key "Exit".
 * The constructor's subtitle is the third line.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import roundtimer.RoundTimerMIDlet;
import roundtimer.UiResources;

/**
 * Canvas showing the trial period notice.
 *
 * <p>Any key press or tap calls the midlet's quit handler.
 *
 */
public final class TrialCanvas extends Canvas {
    private RoundTimerMIDlet midlet;
    private int width, height;
    private String   subtitle;
    private int  centerX, y;

    public TrialCanvas(String sub, RoundTimerMIDlet m) {
        setFullScreenMode(true);
        subtitle       = sub;
        midlet         = m;

        // Passes whether the device reports pointer events to UiResources before the first paint.
        UiResources.setCompactLayout(hasPointerEvents());
    }

    // ---- Draw the trial screen with gradient background ----
    protected final void paint(Graphics g) {
        width  = getWidth();
        height = getHeight();

        // Gradient background
        int r = 0x0F, gr = 0x4B, b = 0xB4;
        int count = 0;
        // The color steps every 6 rows, because count must exceed 5; each channel then loses 2
        // until it reaches its floor.
        for (int i = 0; i <= height; i++) {
            g.setColor(r, gr, b);
            g.drawLine(0, i + 0, width, i + 0);
            count++;
            if (count > 5) {
                if (gr > 1) gr -= 2;
                if (r > 12) r -= 2;
                if (b > 75) b -= 2;
                count = 0;
            }
        }

        // Every line advances by the header font height, including the lines drawn in the bold
        // font.
        int lineH = UiResources.headerFont.getHeight();
        centerX = width / 2;
        y = height / 5;

        // Trial notice
        drawOutlinedText(g, "Round Timer X Trial", UiResources.headerFont, 0, 0xFFFFFF, centerX, y, Graphics.TOP, 1);
        // A double step after the heading and after the subtitle separates the three text groups.
        y += lineH * 2;

        drawOutlinedText(g, "10-day trial period", UiResources.boldFont, 0, 0xFFFFFF, centerX, y, Graphics.TOP, 1);
        y += lineH;

        drawOutlinedText(g, subtitle, UiResources.boldFont, 0, 0xFFFFFF, centerX, y, Graphics.TOP, 1);
        y += lineH * 2;

        drawOutlinedText(g, "Full version available", UiResources.boldFont, 0, 0xFFFFFF, centerX, y, Graphics.TOP, 1);
        y += lineH;
        drawOutlinedText(g, "from Nokia Store", UiResources.boldFont, 0, 0xFFFFFF, centerX, y, Graphics.TOP, 1);

        // Exit label
        int skHeight = UiResources.getLineHeight();
        // The Exit label uses the same vertical centering and 'N'-width margin as the left label
        // in SoftKeys, without the bar behind it.
        int textY  = (skHeight - UiResources.buttonFont.getHeight()) / 2;
        int margin = UiResources.buttonFont.charWidth('N');
        g.setFont(UiResources.buttonFont);
        g.setColor(0xFFFFFF);
        g.drawString("Exit", margin, height - textY, Graphics.LEFT | Graphics.BOTTOM);
    }

    /**
     * Draws the text four times in black, one pixel left, right, up and down, then once in white
     * on top, which gives a one-pixel outline; the text is centered horizontally on x, with y as
     * its top.
     */
    private static void drawOutlinedText(Graphics g, String text, Font font, int outlineWidth, int textColor, int x, int y, int anchor, int style) {
        g.setFont(font);

        g.setColor(0x000000);
        g.drawString(text, x - 1, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x + 1, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x, y - 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x, y + 1, Graphics.HCENTER | Graphics.TOP);

        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
    }

    protected final void pointerReleased(int x, int y) {
        midlet.quit();
    }

    public final void keyPressed(int key) {
        midlet.quit();
    }
}
