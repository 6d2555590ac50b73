/*
 * Edits setup values by touch. A tap on a setup row opens the time editor, and a tap near a digit
 * field's top or bottom steps that digit. The right soft key stores the result, while the left one
 * drops it. After each step the test checks the stored fields and the total text, starting from
 * the new store's 3 rounds of 2:00 with 0:30 rest.
 */
package roundtimer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.DigitField;
import unnamed.RoundTimerCanvas;
import unnamed.RowView;
import unnamed.TimeSetCanvas;

/** Job 3: a tap on a setup row opens TimeSetCanvas; OK stores the value, Back keeps it. */
public class TouchSetupTest extends MidletHarness {

    /** Taps a row of the setup screen and gives the editor's fields once they are laid out. */
    private static DigitField[] openEditor(String row) {
        RowView view = (RowView) field(screen(RoundTimerCanvas.class), row);
        // A bottom of zero means the screen is not laid out yet, and a tap then would miss the
        // row.
        waitFor("the setup layout", () -> view.getBottom() > 0);
        tap(30, view.getCenterY());
        DigitField[] fields = (DigitField[]) field(screen(TimeSetCanvas.class), "fields");
        // Only the last field's midY is checked, as the sign that the editor has been laid out.
        waitFor("the editor layout", () -> (Integer) field(fields[fields.length - 1], "midY") > 0);
        return fields;
    }

    private static void tapUp(DigitField f) {
        // Taps three pixels inside the field's top-left corner.
        tap(f.getLeft() + 3, f.getTop() + 3);
    }

    private static void tapDown(DigitField f) {
        // Taps three pixels above the field's bottom, on its left side.
        tap(f.getLeft() + 3, f.getBottom() - 3);
    }

    @Test
    public void valuesAreSetByTapsAndOkWhileBackKeepsThem() {
        startMidlet();
        DigitField[] fields = openEditor("roundTimeRow");
        assertEquals(4, fields.length);
        // Starting from 2:00, the minutes' ones go up to 3, the seconds' tens go down from 0 and
        // wrap to 5, and the seconds' ones go up to 1, giving 3:51.
        tapUp(fields[1]);
        tapDown(fields[2]);
        tapUp(fields[3]);
        // Only the last tap is awaited.
        waitFor("the taps", () -> fields[3].getValue() == 1);
        assertEquals("seconds tens wrap to 5", 5, fields[2].getValue());
        tapRightSoft();
        screen(RoundTimerCanvas.class);
        assertEquals(3, RoundTimerState.roundMinutes);
        assertEquals(51, RoundTimerState.roundSeconds);
        assertEquals('5', RoundTimerState.roundSecondsTens);
        // Three rounds of 3:51 make 11:33, and two rests of 0:30 add 1:00, for 12:33.
        assertEquals("Total: 12:33", RoundTimerState.describeTotal());

        DigitField[] again = openEditor("roundTimeRow");
        tapUp(again[0]);
        waitFor("the tap", () -> again[0].getValue() == 1);
        // Back after a tap leaves the stored 3:51 untouched.
        tapLeftSoft();
        screen(RoundTimerCanvas.class);
        assertEquals(3, RoundTimerState.roundMinutes);
        assertEquals(51, RoundTimerState.roundSeconds);

        DigitField[] rounds = openEditor("roundsRow");
        assertEquals(2, rounds.length);
        // Raising the rounds' tens digit from 0 to 1 turns 3 rounds into 13.
        tapUp(rounds[0]);
        waitFor("the tap", () -> rounds[0].getValue() == 1);
        tapRightSoft();
        screen(RoundTimerCanvas.class);
        assertEquals(13, RoundTimerState.rounds);

        tap(30, ((RowView) field(current(), "manualRestRow")).getCenterY());
        waitFor("the manual rest toggle", () -> RoundTimerState.manualRest);
        // Thirteen rounds of 3:51 make 3003 seconds, which is 50:03. With manual rest the rest
        // time is left out and shown as "+ rest".
        assertEquals("Total: 50:03 + rest", RoundTimerState.describeTotal());
    }
}
