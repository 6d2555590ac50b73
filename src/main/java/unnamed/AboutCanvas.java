package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import roundtimer.RoundTimerMIDlet;
import roundtimer.TimerListener;
import roundtimer.UiResources;

/**
 * Shows the name, vendor and version of the MIDlet. Back sends 3042 to the listener.
 */
public final class AboutCanvas extends Canvas {
    private TimerListener listener;
    /**
     * Name and vendor from the MIDlet's properties, then the version line; a property that the
     * MIDlet lacks is left out.
     */
    private String[] lines;

    public AboutCanvas(TimerListener listener, String version, RoundTimerMIDlet midlet) {
        this.setFullScreenMode(true);
        this.listener = listener;
        // getAppProperty gives null for a property the MIDlet lacks; paint skips such an entry, so
        // the array always keeps three slots.
        lines = new String[] {midlet.getAppProperty("MIDlet-Name"),
                              midlet.getAppProperty("MIDlet-Vendor"),
                              "Version " + version};
    }

    protected final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(0xE8E8E8); // light gray background
        g.fillRect(0, 0, width, height);

        // The name is drawn in the header font, the other lines below it in the bold font.
        int y = height / 4;
        g.setColor(0x000000);
        g.setFont(UiResources.headerFont);
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                g.drawString(lines[i], width / 2, y, Graphics.TOP | Graphics.HCENTER);
                // Only a drawn line moves y down, by twice its font height, so a missing property
                // leaves no gap.
                y += g.getFont().getHeight() * 2;
            }
            // The font is switched after every entry, drawn or not, so only the first entry can be
            // in the header font.
            g.setFont(UiResources.boldFont);
        }

        SoftKeys.draw(g, height, width, "Back", "");
    }

    public final void keyPressed(int keyCode) {
        // -6 is the left soft key, labelled Back.
        if (UiResources.scaleValue(keyCode) == -6) {
            listener.handleCommand(3042);
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (SoftKeys.isLeftTap(this, x, y)) {
            SoftKeys.pressLeft();
        }
        repaint();
    }

    /**
     * Back fires only when the press also began on the left soft key.
     */
    protected final void pointerReleased(int x, int y) {
        if (SoftKeys.isLeftTap(this, x, y) && SoftKeys.isLeftPressed()) {
            listener.handleCommand(3042);
        }
        // Cleared on every release, so a press held from one tap cannot fire a later one.
        SoftKeys.releaseAll();
        repaint();
    }
}
