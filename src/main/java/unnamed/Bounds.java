/*
 * Integer rectangle kept as left, top, right and bottom edges. Width and height are right minus
 * left and bottom minus top, and the vertical center uses integer division, so top 10 and bottom
 * 15 give 12.
 */
package unnamed;

public class Bounds {
    private int left, top, right, bottom;

    public final int getLeft() {
        return left;
    }

    public final int getTop() {
        return top;
    }

    public final int getBottom() {
        return bottom;
    }

    public final void setLeft(int v) {
        left = v;
    }

    public final void setTop(int v) {
        top = v;
    }

    public final void setRight(int v) {
        right = v;
    }

    public final void setBottom(int v) {
        bottom = v;
    }

    public final int getHeight() {
        return bottom - top;
    }

    public final int getCenterY() {
        return top + getHeight() / 2;
    }

    public final int getWidth() {
        return right - left;
    }
}
