package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.UiResources;

/**
 * Draws triangle indicators sized from the regular font; the metrics are computed once on first
 * use.
 */
public final class ArrowDrawer {

    private static int height;
    private static int halfWidth;
    private static boolean initialized = false;

    private static void initMetrics() {
        if (initialized) {
            return;
        }
        height = UiResources.regularFont.getHeight();
        // Odd height lets the tip sit on an exact middle row; half-width is then rounded up to
        // even, so 15 gives 8.
        if (height % 2 == 0) {
            height++;
        }
        halfWidth = height / 2;
        if (halfWidth % 2 != 0) {
            halfWidth++;
        }
        initialized = true;
    }

    /**
     * Draws a filled triangle with its tip at x and its base halfWidth to the right.
     *
     * @param gc graphics context
     * @param x  x of the tip
     * @param y  top edge
     */
    protected static void drawLeftArrow(Graphics gc, int x, int y) {
        initMetrics();
        gc.fillTriangle(x + halfWidth, y, x, y + height / 2, x + halfWidth, y + height);
    }

    /**
     * Draws a filled triangle with its tip at rightX and its base halfWidth to the left,
     * mirroring drawLeftArrow.
     *
     * @param gc     graphics context
     * @param rightX x of the tip
     * @param y      top edge
     */
    protected static void drawRightArrow(Graphics gc, int rightX, int y) {
        initMetrics();
        gc.fillTriangle(rightX - halfWidth, y, rightX, y + height / 2, rightX - halfWidth, y + height);
    }

    /**
     * Returns the cached pixel height of arrow glyphs.
     *
     * @return height in pixels
     */
    public static int getHeight() {
        initMetrics();
        return height;
    }

    /**
     * Draws a left-pointing arrow shifted 1px right and 2px down - used for internal row
     * indicators.
     *
     * @param gc graphics context
     * @param x  x
     * @param y  y
     */
    protected static void drawLeftArrowShifted(Graphics gc, int x, int y) {
        drawLeftArrow(gc, x + 1, y + 2);
    }

    /**
     * Draws a right-pointing arrow shifted 1px left and 2px down - used for internal row indicators.
     *
     * @param gc      graphics context
     * @param rightX  x of the tip
     * @param y       top edge
     */
    protected static void drawRightArrowShifted(Graphics gc, int rightX, int y) {
        drawRightArrow(gc, rightX - 1, y + 2);
    }

    /**
     * Fills a vertical gradient region with horizontal lines from row 0 downwards using
     * per-channel decay. The color[] array is modified in place (passed by reference) and decays by steps each row.
     *
     * @param g        graphics context
     * @param x        left edge
     * @param w        right edge
     * @param y        not used
     * @param h        last row (inclusive)
     * @param color    current RGB array, modified in place [r, g, b]
     * @param steps    per-channel decay step [r, g, b]
     * @param limits   minimum values for each channel [r, g, b]
     */
    public static void fillGradient(Graphics g, int x, int w, int y, int h, int[] color, int[] steps, int[] limits) {
        // Lines are drawn at absolute rows 0..h regardless of y, and the colour array holds the
        // final colour afterwards, so reusing it continues the gradient.
        for (int i = 0; i <= h; i++) {
            g.setColor(color[0], color[1], color[2]);
            g.drawLine(x, i, w - 1, i);
            // Each channel decreases by its step per line and is clamped to its limit.
            color[0] -= steps[0];
            if (color[0] < limits[0]) {
                color[0] = limits[0];
            }
            color[1] -= steps[1];
            if (color[1] < limits[1]) {
                color[1] = limits[1];
            }
            color[2] -= steps[2];
            if (color[2] < limits[2]) {
                color[2] = limits[2];
            }
        }
    }
}
