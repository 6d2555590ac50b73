/*
 * Walks the Settings rows by keys and pushes each value past both ends of its range, checks that
 * Back saves the values, and checks that up and down keep the selected row in view on a screen
 * small enough to scroll.
 */
package roundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LabelRow;
import unnamed.RoundTimerCanvas;
import unnamed.SettingsCanvas;

/**
 * Job 5: the Settings keys keep each value in its range; Back saves them to the record store. The
 * screen is 176 x 140, so that the list of settings scrolls.
 */
public class SettingsTest extends MidletHarness {

    @BeforeClass
    public static void start() {
        startMidlet("--resizableDevice", "176", "140");
    }

    private static void repeat(int code, int times) {
        for (int i = 0; i < times; i++) {
            keys(code);
        }
    }

    @Test
    public void keysChangeEachSettingWithinItsRangeAndBackSavesThem() {
        keys(LEFT_SOFT, DOWN, FIRE);
        screen(SettingsCanvas.class);
        repeat(RIGHT, 2);   // volume stays at 10
        repeat(LEFT, 12);   // then stops at 0
        keys(DOWN);
        repeat(RIGHT, 7);   // theme stops at 5
        keys(DOWN, FIRE);   // vibration on
        keys(DOWN);
        repeat(RIGHT, 5);   // backlight stops at 10
        keys(LEFT);
        keys(DOWN);
        repeat(RIGHT, 12);  // countdown stops at 10
        keys(LEFT, DOWN);   // the last row stays selected
        // Keys are handled on the emulator's event thread, so the check waits for the effect of
        // the last key, which takes the countdown from 10 back to 9.
        waitFor("the keys", () -> TimerSettings.countdownSeconds == 9);
        assertEquals(0, TimerSettings.values[0]);
        assertEquals(5, TimerSettings.soundTheme);
        assertTrue(TimerSettings.vibrationEnabled);
        assertEquals(9, TimerSettings.backlightLevel);
        // Rows are numbered from 1, so 5 is the countdown row, the last one.
        assertEquals(5, SettingsCanvas.selectedRow);

        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);
        // Clearing the settings before the load shows that the values below come from the store
        // that Back wrote.
        TimerSettings.loadState(new int[10]);
        new RecordStorage().load();
        assertEquals(0, TimerSettings.values[0]);
        assertEquals(5, TimerSettings.soundTheme);
        assertTrue(TimerSettings.vibrationEnabled);
        assertEquals(9, TimerSettings.backlightLevel);
        assertEquals(9, TimerSettings.countdownSeconds);
    }

    @Test
    public void upAndDownScrollEachSelectedRowIntoView() {
        keys(LEFT_SOFT, DOWN, FIRE);
        SettingsCanvas settings = screen(SettingsCanvas.class);
        Vector rows = (Vector) field(SettingsCanvas.class, "rowList");
        int visibleHeight = settings.getHeight() - UiResources.getLineHeight();
        waitFor("the rows laid out", () -> ((LabelRow) rows.lastElement()).getBottom() > 0);
        int[] walk = {DOWN, DOWN, DOWN, DOWN, UP, UP, UP, UP};
        for (int i = 0; i < walk.length; i++) {
            // Four downs select rows 2 to 5 and four ups select rows 4 to 1; since rows are
            // numbered from 1, row r is element r - 1.
            int row = i < 4 ? i + 2 : 8 - i;
            LabelRow selected = (LabelRow) rows.elementAt(row - 1);
            keys(walk[i]);
            // In view means that the row's top and bottom, shifted by the scroll offset, lie
            // between 0 and the visible height.
            waitFor("row " + row + " selected and in view", () -> SettingsCanvas.selectedRow == row
                    && selected.getTop() - SettingsCanvas.getScrollOffset() >= 0
                    && selected.getBottom() - SettingsCanvas.getScrollOffset() <= visibleHeight);
        }
        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);
    }
}
