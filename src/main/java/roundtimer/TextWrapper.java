/*
 * Wraps a text into lines that fit a pixel width, measured with the given Font, and hands them out
 * one at a time through Enumeration. nextElement returns the text from the end of the previous
 * line up to the break found by nextLineEnd. That break is a newline or the last space, or
 * otherwise the point where the width ran out. countElements runs the same scan to count lines and
 * then rewinds.
 */
package roundtimer;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.microedition.lcdui.Font;

/**
 * Splits a text into lines that fit the given width and returns them
 * through Enumeration interface. 
 *
 */
public final class TextWrapper implements Enumeration {

    private int position;
    private String text;
    private Font font;
    private int maxWidth;
    private int length;
    /**
     * Start of the line nextElement returns next; it equals position between calls.
     */
    private int elementStart = 0;

    public TextWrapper(Font f, String s, int w) {
        font = f;
        text = s;
        maxWidth = w;
        length = text.length();
    }

    /**
     * This reports no more lines once position reaches length.
     */
    public final boolean hasMoreElements() {
        if (position < length) {
            return true;
        }
        return false;
    }

    private int nextLineEnd() {
        int latestCutPoint = -1;
        int lineStart = this.position;
        int p = this.position;
        
        while (p < this.length
                && font.stringWidth(text.substring(lineStart, p)) 
                <= this.maxWidth) {
            // A space becomes the latest break and ends up at the start of the next line. A
            // newline ends the line right after itself.
            if (text.charAt(p) == ' ') {
                latestCutPoint = p;
            } else if (text.charAt(p) == '\n') {
                latestCutPoint = p + 1;
                break;
            }
            p++;
        }

        if (p == this.length) {
            this.position = p;
            return this.position;
        }
        

        // A space at the very start of the line gives a cut point equal to position. Treating it
        // as no break makes the line end at p instead, so each call moves forward.
        if (latestCutPoint <= this.position) {
            this.position = p;
            return this.position;
        }
        
        this.position = latestCutPoint;
        return this.position;
    }

    public final Object nextElement() {
        try {
            int start = this.elementStart;
            elementStart = nextLineEnd();
            return this.text.substring(start, this.elementStart);
        } catch (IndexOutOfBoundsException ioobe) {
            throw new NoSuchElementException(ioobe.getMessage());
        } catch (Exception e) {
            throw new NoSuchElementException(e.getMessage());
        }
    }

    /**
     * Counts the lines and resets the enumeration to the beginning.
     * 
     * @return The number of lines.
     */
    public final int countElements() {
        // Counting consumes the scan, so both indexes are reset before and after. Calling this
        // mid-enumeration restarts the enumeration from the first line.
        elementStart = 0;
        position = 0;
        int count = 0;
        while (hasMoreElements()) {
            nextLineEnd();
            count++;
        }
        elementStart = 0;
        position = 0;
        return count;
    }

}
