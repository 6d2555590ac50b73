/*
 * Draws a four-row pop-up menu above a canvas's bottom line and turns key and pointer input on it
 * into numeric commands for a TimerListener. All state is static. paint lays out the rows, stores
 * each row's vertical span in a Bounds and highlights the 1-based selected row. handleKey,
 * handlePointerPressed and selectAt read those spans and change selected. Because items is created
 * inside paint, the pointer methods need at least one paint first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import roundtimer.RoundTimerMIDlet;
import roundtimer.TimerListener;
import roundtimer.UiResources;

public final class BottomMenu {

    private static final int padding;
    private static final int menuWidth;
    private static int menuTop;
    /**
     * 1-based index of the highlighted row; 4, the last row, is both the start value and the value
     * restored after a key choice.
     */
    private static int selected = 4;
    private static Vector items;
    private static int fontHeight;
    private static int itemHeight;

    static {
        padding = UiResources.buttonFont.stringWidth("xx");
        // Menu width is fixed from the button font, not from the item texts.
        menuWidth = UiResources.buttonFont.stringWidth("xxSettingsxxxx");
    }

    /**
     * Draws the slide-up menu panel anchored to the canvas bottom. Allocates bounding boxes
     * for each item and draws highlight and text.
     *
     * @param graphics   target graphics context
     * @param canvas     owning canvas for height query
     * @param freeHeight available pixel height
     */
    public static void paint(Graphics graphics, Canvas canvas, int freeHeight) {
        if (items == null) {
            items = new Vector();
            for (int i = 0; i < 4; i++) {
                items.addElement(new Bounds());
            }
        }

        graphics.setFont(UiResources.buttonFont);
        fontHeight = UiResources.buttonFont.getHeight();

        // Compact layout gives taller rows: a 16 px font gives 32+8 = 40 px here against 16+8+4 =
        // 28 px otherwise.
        if (UiResources.isCompactLayout()) {
            itemHeight = (fontHeight << 1) + (fontHeight / 2);
        } else {
            itemHeight = fontHeight + (fontHeight / 2) + (fontHeight / 4);
        }

        int panelHeight = itemHeight << 2;
        // When four rows do not fit, each row loses a quarter of the overflow plus half a font
        // height; for 28 px rows and freeHeight 100, overflow is 12+8 = 20, rows shrink by 5 to 23
        // and the panel to 92.
        if (panelHeight > freeHeight) {
            int overflow = (panelHeight - freeHeight) + (fontHeight / 2);
            itemHeight -= overflow / 4;
            panelHeight = itemHeight << 2;
        }

        final int bottomLine = canvas.getHeight() - UiResources.getLineHeight();
        menuTop = bottomLine - panelHeight;

        // Solid background
        graphics.setColor(0x06327D);
        graphics.fillRect(0, menuTop, menuWidth, panelHeight);

        // Top border
        graphics.setColor(0x000000);
        // Black lines on the three pixel rows above the panel, each shorter than the one below,
        // are partly repainted blue so that a stepped black edge stays at the top right corner.
        graphics.drawRect(0, bottomLine - panelHeight - 1, menuWidth, panelHeight + 1);
        graphics.drawLine(0, bottomLine - panelHeight - 3, menuWidth - 4, bottomLine - panelHeight - 3);
        graphics.drawLine(0, bottomLine - panelHeight - 2, menuWidth - 2, bottomLine - panelHeight - 2);
        graphics.drawLine(0, bottomLine - panelHeight - 1, menuWidth - 1, bottomLine - panelHeight - 1);
        graphics.setColor(0x06327D);
        graphics.drawLine(0, bottomLine - panelHeight - 2, menuWidth - 3, bottomLine - panelHeight - 2);
        graphics.drawLine(0, bottomLine - panelHeight - 1, menuWidth - 2, bottomLine - panelHeight - 1);

        // Assign row bounds
        for (int i = 0; i < items.size(); i++) {
            Bounds bounds = (Bounds) items.elementAt(i);
            bounds.setTop(menuTop + i * itemHeight);
        }
        for (int i = 0; i < items.size(); i++) {
            Bounds bounds = (Bounds) items.elementAt(i);
            bounds.setBottom(menuTop + (i + 1) * itemHeight);
        }

        // Draw each item
        for (int i = 0; i < 4; i++) {
            graphics.setColor(0x000000);

            // menuTop is still the top of row i here because it is only advanced further down in
            // this loop.
            if (selected == i + 1) {
                // Highlight selected row
                graphics.setColor(25, 85, 190);
                graphics.fillRect(0, menuTop, menuWidth, itemHeight);
                graphics.setColor(0x0F49AA);
                graphics.fillRect(0, menuTop + 2, menuWidth, itemHeight - 2);
                graphics.setColor(0x000000);
                graphics.drawRect(0, menuTop, menuWidth, itemHeight);
            }

            // Separator line (dark top, blue bottom)
            graphics.setColor(0x000000);
            if (i > 0) {
                graphics.drawLine(0, menuTop, menuWidth, menuTop);
                graphics.setColor(25, 85, 190);
                graphics.drawLine(0, menuTop + 1, menuWidth, menuTop + 1);
            }

            graphics.setColor(0xFFFFFF);
            // Advancing menuTop first puts the text baseline a quarter row above the row's bottom;
            // after the loop menuTop equals bottomLine.
            menuTop += itemHeight;
            graphics.drawString(UiResources.menuItems[i], padding, menuTop - (itemHeight / 4), Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Processes soft key and D-pad navigation while the menu is open.
     *
     * @param keyCode key code of the pressed key
     * @param canvas  owning timer canvas
     * @param listener key-event listener forwarding action commands
     */
    public static void handleKey(int keyCode, RoundTimerCanvas canvas, TimerListener listener) {
        // Only these key codes act, and any other is ignored without a repaint; the two stepping
        // keys wrap 4 to 1 and 1 to 4.
        switch (keyCode) {
            case -2:
                if (selected < 4) {
                    selected++;
                } else {
                    selected = 1;
                }
                canvas.repaint();
                break;
            case -1:
                if (selected > 1) {
                    selected--;
                } else {
                    selected = 4;
                }
                canvas.repaint();
                break;
            case -6:
            case -5:
                // Each row maps to one command code; the selection then returns to row 4 and no
                // repaint is requested here.
                canvas.menuOpen = false;
                if (selected == 1) {
                    listener.handleCommand(3021);
                } else if (selected == 2) {
                    listener.handleCommand(3058);
                } else if (selected == 3) {
                    listener.handleCommand(3055);
                } else if (selected == 4) {
                    listener.handleCommand(3001);
                }
                selected = 4;
                break;
            case -7:
                canvas.menuOpen = false;
                canvas.repaint();
                break;
        }
    }

    public static boolean isInside(int px, int py) {
        int left = 0;
        // The hit area reaches 2*padding past the drawn panel width, and all four of its edges are
        // exclusive.
        int right = menuWidth + (padding << 1);
        if (py > ((Bounds) items.elementAt(0)).getTop() && py < ((Bounds) items.elementAt(3)).getBottom() && px > left && px < right) {
            return true;
        }
        return false;
    }

    public static void handlePointerPressed(int px, int py, RoundTimerCanvas canvas, TimerListener listener) {
        if (!isInside(px, py)) {
            return;
        }

        // index stays -1 when py sits on a row boundary; the menu still closes, but no command is
        // sent and only the repaint follows.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (py > ((Bounds) items.elementAt(i)).getTop() && py < ((Bounds) items.elementAt(i)).getBottom()) {
                index = i;
            }
        }

        canvas.menuOpen = false;

        switch (index) {
            case 0:
                listener.handleCommand(3021);
                break;
            case 1:
                listener.handleCommand(3058);
                break;
            case 2:
                listener.handleCommand(3055);
                break;
            case 3:
                // Row 4 returns before the repaint that the other outcomes reach.
                listener.handleCommand(3001);
                return;
        }

        canvas.repaint();
    }

    public static boolean selectAt(int px, int py) {
        if (isInside(px, py)) {
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (py > ((Bounds) items.elementAt(i)).getTop() && py < ((Bounds) items.elementAt(i)).getBottom()) {
                    index = i;
                    // Vibrates only when a row matches; the break keeps the first match.
                    RoundTimerMIDlet.vibrate();
                    break;
                }
            }
            // A boundary point inside the menu leaves index -1, so selected becomes 0, which
            // highlights no row, and true is still returned.
            selected = index + 1;
            return true;
        }
        return false;
    }

    public static int getSelected() {
        return selected;
    }

    public static void resetSelected(int idx) {
        selected = 4;
    }
}
