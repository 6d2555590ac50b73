package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.UiResources;

/**
 * A vertical indicator at a fixed width of a third of the bold font height.
 */
public final class ProgressBar {

    private static int barWidth;
    private static int barTop;
    private static int barHeight;

    static {
        barWidth = UiResources.boldFont.getHeight() / 3;
    }

    /**
     * Draws a vertical bar ending at x. The scale is the ratio of contentHeight to visibleHeight;
     * the bar's height is visibleHeight and its top is scrollOffset, both divided by that scale.
     *
     * @param graphics     graphics context to paint on
     * @param x            right-edge X of the bar
     * @param visibleHeight length that gives the bar's height
     * @param scrollOffset  position that gives the bar's top
     * @param contentHeight total length the other values are measured against
     */
    public static void drawBar(Graphics graphics, int x, int visibleHeight, int scrollOffset, int contentHeight) {
        graphics.setColor(0x777777);
        // Scale is kept in thousandths for integer precision; visibleHeight of zero throws, and so
        // does a contentHeight small enough to make the scale zero.
        int pixelsPerUnit = contentHeight * 1000 / visibleHeight;
        barHeight = visibleHeight * 1000 / pixelsPerUnit + 3;
        // For contentHeight=300, visibleHeight=1000, scrollOffset=500: scale 300, height 3336, top
        // 1666.
        barTop = scrollOffset * 1000 / pixelsPerUnit;
        graphics.fillRect(x - barWidth, barTop, barWidth, barHeight);
    }
}
