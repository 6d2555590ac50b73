/*
 * Full-screen splash that paints a vertical blue gradient, then a centred title, a loading line
 * and a version label in the bottom-right corner, each with a one-pixel black outline. The
 * constructor passes whether the device reports pointer events to UiResources.setCompactLayout.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import roundtimer.UiResources;

public final class SplashCanvas extends Canvas {
    private int width, height;
    private String version;
    private int x, y;

    public SplashCanvas(String version) {
        this.setFullScreenMode(true);
        this.version = version;
        UiResources.setCompactLayout(this.hasPointerEvents());
    }

    protected final void paint(Graphics g) {
        width = this.getWidth();
        height = this.getHeight();

        // Every six lines, green, red and blue each drop by 2 until they reach 1, 12 and 75 or
        // below. Green goes from 75 to 1 in 37 steps, which takes about 222 lines.
        int red = 15, green = 75, blue = 180;
        for (int i = 0, c = 0; i <= height; i++) {
            g.setColor(red, green, blue);
            g.drawLine(0, i, width, i);

            c++;
            if (c > 5) {
                if (green > 1) {
                    green = green - 2;
                }
                if (red > 12) {
                    red -= 2;
                }
                if (blue > 75) {
                    blue -= 2;
                }
                c = 0;
            }

        }

        int fontHeight = UiResources.headerFont.getHeight();

        x = width / 2;
        y = height / 3;

        drawOutlinedText(g, "Round Timer X Trial", UiResources.headerFont, 0x000000, 0xFFFFFF, x, y, Graphics.TOP, Graphics.HCENTER);
        // Moves down two header-font lines before drawing the loading text.
        y += fontHeight << 1;

        drawOutlinedText(g, "Loading...", UiResources.boldFont, 0x000000, 0xFFFFFF, x, y, Graphics.TOP, Graphics.HCENTER);

        drawOutlinedText(g, ("v" + version), UiResources.regularFont, 0x0, 0xDDDDDD, width - 3, height - fontHeight, Graphics.TOP, Graphics.RIGHT);
    }

    /**
     * Draws the string four times in black, one pixel off in each direction, then once in the
     * given colour on top, which forms the outline.
     */
    private static void drawOutlinedText(Graphics g, String str, Font font, int edgeColor, int color, int x, int y, int direction, int alignment) {
        g.setFont(font);

        g.setColor(0x000000);
        g.drawString(str, x - 1, y, direction | alignment);
        g.drawString(str, x + 1, y, direction | alignment);
        g.drawString(str, x, y - 1, direction | alignment);
        g.drawString(str, x, y + 1, direction | alignment);
        g.setColor(color);
        g.drawString(str, x, y, direction | alignment);
    }
}
