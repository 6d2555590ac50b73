package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A row with a vertical extent and a left/right span that can be disabled, activated and hit-tested
 * by Y.
 */
public interface RowView {

    public void setActive(boolean active);

    public void setDisabled(boolean disabled);

    public void paint(Graphics graphics);

    public int getTop();

    public int getBottom();

    public void setTop(int top);

    public void setBottom(int bottom);

    public void setLeft(int left);

    public void setRight(int right);

    public boolean containsY(int py);

    public int getCenterY();
}
