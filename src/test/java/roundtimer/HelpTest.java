/*
 * Drives the help topics list by keys and by taps, tells each page by its first line, and checks
 * the wrapping the pages use. All tests share one MIDlet started once, so each ends back on the
 * setup screen.
 */
package roundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BottomMenu;
import unnamed.MainMenuCanvas;
import unnamed.MenuItem;
import unnamed.RoundTimerCanvas;
import unnamed.TextScreen;

/** Job 6: menu > Help, the help topics, their pages and the way back; the setup menu by touch. */
public class HelpTest extends MidletHarness {

    @BeforeClass
    public static void start() {
        startMidlet();
    }

    /**
     * Waits for a TextScreen, then reads the private text of the page it shows.
     */
    private static String page() {
        return (String) field(screen(TextScreen.class), "text");
    }

    @Test
    public void topicsOpenTheirPagesByKeysAndBackLeadsToTheSetupScreen() {
        keys(LEFT_SOFT, DOWN, DOWN, FIRE);
        MainMenuCanvas topics = screen(MainMenuCanvas.class);
        // From row 0, both UPs stay there because the list stops at the first row, and DOWN
        // reaches row 1, Settings.
        keys(UP, UP, DOWN, FIRE);
        assertTrue(page().startsWith("#HELP - SETTINGS"));
        keys(LEFT_SOFT);
        // Back returns to the same topics instance, so its selected row is still 1 and the next UP
        // reaches Timer Setup.
        assertSame(topics, screen(MainMenuCanvas.class));
        keys(UP, RIGHT_SOFT);
        assertTrue(page().startsWith("#HELP - TIMER SETUP"));
        keys(LEFT_SOFT);
        screen(MainMenuCanvas.class);
        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);
    }

    @Test
    public void topicsOpenByTapAndTheSoftKeysLeadBack() {
        keys(LEFT_SOFT, DOWN, DOWN, FIRE);
        MainMenuCanvas topics = screen(MainMenuCanvas.class);
        // Rows are placed only when paint runs, so the tap waits until row 2 has a position.
        waitFor("the topics layout", () -> ((MenuItem[]) field(topics, "items"))[2].getY() > 0);
        MenuItem timer = ((MenuItem[]) field(topics, "items"))[2];
        // The press selects row 2, and the release on that same row opens its page.
        tap(30, timer.getY() + timer.getHeight() / 2);
        // The newline tells the Timer page apart from Timer Setup, whose first line also starts
        // with "#HELP - TIMER".
        assertTrue(page().startsWith("#HELP - TIMER\n"));
        tapLeftSoft();
        screen(MainMenuCanvas.class);
        tapLeftSoft();
        screen(RoundTimerCanvas.class);
    }

    @Test
    public void selectTappedInTheSetupMenuOpensTheHighlightedItem() {
        keys(LEFT_SOFT, UP, UP);
        waitFor("Help highlighted in the painted menu",
                () -> BottomMenu.getSelected() == 2 && field(BottomMenu.class, "items") != null);
        tapLeftSoft();
        screen(MainMenuCanvas.class);
        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);
    }

    /**
     * The help pages rest on TextWrapper: breaks at the last space that fits, at a newline, or inside
     * a long word; a last line of one character is a line too.
     */
    @Test
    public void textWrapperBreaksAtSpacesNewlinesAndInsideLongWords() {
        Font font = UiResources.regularFont;
        // The width fits "aaa bbb" exactly, so the third word must go to the next line.
        int width = font.stringWidth("aaa bbb");
        Vector lines = new Vector();
        TextWrapper wrapper = new TextWrapper(font, "aaa bbb ccc\nd eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee", width);
        int count = wrapper.countElements();
        while (wrapper.hasMoreElements()) {
            lines.addElement(wrapper.nextElement());
        }
        assertEquals(count, lines.size());
        assertEquals("aaa bbb", lines.elementAt(0));
        // A break keeps the space at the start of the next line and the newline at the end of its
        // own line.
        assertEquals(" ccc\n", lines.elementAt(1));
        assertEquals("d", lines.elementAt(2));
        assertTrue(((String) lines.elementAt(3)).startsWith(" e"));
        assertTrue(((String) lines.elementAt(4)).startsWith("e"));

        wrapper = new TextWrapper(font, "aaa\nb", width);
        assertEquals(2, wrapper.countElements());
        assertEquals("aaa\n", wrapper.nextElement());
        assertEquals("b", wrapper.nextElement());
        assertEquals(1, new TextWrapper(font, "a", width).countElements());
    }
}
