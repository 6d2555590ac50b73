/*
 * Opens About from the setup screen's menu, checks that its last line is the version, and leaves
 * it once by the Back key and once by a tap.
 */
package roundtimer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AboutCanvas;
import unnamed.RoundTimerCanvas;

/** Job 7: menu > About shows AboutCanvas with the version; Back by key and by tap. */
public class AboutTest extends MidletHarness {

    @Test
    public void aboutShowsTheVersionAndBackReturnsToSetupByKeyAndByTap() {
        startMidlet();
        keys(LEFT_SOFT, UP, FIRE);
        String[] lines = (String[]) field(screen(AboutCanvas.class), "lines");
        // Only the version line is never null; the name and vendor lines may be.
        assertTrue(lines[lines.length - 1].startsWith("Version "));
        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);

        keys(LEFT_SOFT, UP, FIRE);
        screen(AboutCanvas.class);
        tapLeftSoft();
        screen(RoundTimerCanvas.class);
    }
}
