/*
 * Draws and tracks a two-button soft key bar along the bottom edge, with each button's pressed
 * state held in static fields. Callers set the pressed look with pressLeft, pressRight and
 * releaseAll, test taps with isLeftTap and isRightTap, then call draw. draw paints both halves as
 * vertical gradients, two border lines, a center divider and the two labels. draw stores the
 * Graphics and bottom y in static fields that drawGradient reads, so drawGradient works only
 * inside draw.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import roundtimer.RoundTimerMIDlet;
import roundtimer.UiResources;

public final class SoftKeys {
    private static Graphics g;
    private static boolean leftPressed = false;
    private static boolean rightPressed = false;

    /**
     * Working gradient color, reset at the start of each drawGradient call and darkened row by
     * row.
     */
    private static int startR = 0x0F;
    private static int startG = 0x4B;
    private static int startB = 0xB4;

    private static int y;

    public static void draw(Graphics graphics, int height, int width, String left, String right) {
        g = graphics;
        y = height;

        // The right half is drawn second, so the divider color below depends on whether the right
        // key is pressed.
        drawGradient(0, width / 2, leftPressed);
        drawGradient(width / 2, width, rightPressed);

        int barHeight = UiResources.getLineHeight();
        g.setColor(0x000000);
        g.drawLine(0, y - barHeight, width, y - barHeight);
        g.setColor(0x86AEF1);
        g.drawLine(0, y - barHeight + 1, width, y - barHeight + 1);
        // divider takes the last gradient color
        g.setColor(startR, startG, startB);
        g.drawLine(width / 2 - 1, y - barHeight + 2, width / 2 - 1, y);
        g.drawLine(width / 2, y - barHeight + 2, width / 2, y);
        g.setColor(0x1955BE);
        g.drawLine(width / 2 + 1, y - barHeight + 2, width / 2 + 1, y);

        // Vertical inset that centers the button font in the bar; labels sit that far above the
        // bottom edge.
        int textY = (barHeight - UiResources.buttonFont.getHeight()) / 2;
        g.setFont(UiResources.buttonFont);
        g.setColor(0xFFFFFF);

        // A pressed label moves 2 pixels right and 2 down.
        int offsetLeft = leftPressed ? 2 : 0;
        int offsetRight = rightPressed ? 2 : 0;

        int margin = UiResources.buttonFont.charWidth('N');
        g.drawString(left, margin + offsetLeft, y - textY + offsetLeft, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(right, width - margin + offsetRight, y - textY + offsetRight, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public static void pressLeft() {
        RoundTimerMIDlet.vibrate();
        leftPressed = true;
    }

    public static void pressRight() {
        RoundTimerMIDlet.vibrate();
        rightPressed = true;
    }

    public static void releaseAll() {
        leftPressed = false;
        rightPressed = false;
    }

    public static boolean isLeftPressed() {
        return leftPressed;
    }

    public static boolean isRightPressed() {
        return rightPressed;
    }

    public static boolean isLeftTap(Canvas canvas, int x, int y) {
        // A tap exactly on the center column is in neither half.
        return x < canvas.getWidth() / 2 && y > canvas.getHeight() - UiResources.getLineHeight();
    }

    public static boolean isRightTap(Canvas canvas, int x, int y) {
        return x > canvas.getWidth() / 2 && y > canvas.getHeight() - UiResources.getLineHeight();
    }

    private static void drawGradient(int left, int right, boolean pressed) {
        startR = 0x0F;
        startG = 0x4B;
        startB = 0xB4;

        if (pressed) {
            startR = 0x02;
            startG = 0x36;
            startB = 0x94;
        }

        int h = UiResources.getLineHeight();

        // Draws h + 1 rows, from y - h down to y. Unpressed red starts at 15, drops to 11 after
        // the first row and stays there, while green loses 2 and blue 4 per row until they reach
        // their floors.
        for (int i = 0; i <= h; i++) {
            g.setColor(startR, startG, startB);
            g.drawLine(left, y - h + i, right, y - h + i);

            if (startG > 2) startG -= 2;
            if (startR > 14) startR -= 4;
            if (startB > 83) startB -= 4;
        }
    }
}
