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
     * --------------------------------------------------------- Draws a vertical bar ending at x. The scale is the ratio of startY to
     * maxValue; the bar's height is maxValue and its top is currentValue, both divided by that scale.
     *
     * @param graphics     graphics context to paint on
     * @param x            right-edge X of the bar
     * @param maxValue     length that gives the bar's height
     * @param currentValue position that gives the bar's top
     * @param startY       total length the other values are measured against
     */
    public static void drawBar(Graphics graphics, int x, int maxValue, int currentValue, int startY) {
        graphics.setColor(0x777777);
        // Scale is kept in thousandths for integer precision; maxValue of zero throws, and so does
        // a startY small enough to make the scale zero.
        int pixelsPerUnit = startY * 1000 / maxValue;
        barHeight = maxValue * 1000 / pixelsPerUnit + 3;
        // For startY=300, maxValue=1000, currentValue=500: scale 300, height 3336, top 1666.
        barTop = currentValue * 1000 / pixelsPerUnit;
        graphics.fillRect(x - barWidth, barTop, barWidth, barHeight);
    }
}
