/*
 * Types a full setup on the keypad, then moves between fields by arrows and toggles manual rest by
 * fire, checking the stored values and the total line after each step.
 */
package roundtimer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.RoundTimerCanvas;

/** Job 2: the setup screen by keypad: digits fill the fields, arrows move, fire toggles manual rest. */
public class KeypadSetupTest extends MidletHarness {

    private static int state(RoundTimerCanvas setup) {
        return (Integer) field(setup, "state");
    }

    @Test
    public void digitsFillTheFieldsArrowsMoveAndFireTogglesManualRest() {
        startMidlet();
        RoundTimerCanvas setup = (RoundTimerCanvas) current();
        // The pairs fill rounds 12, round 01:75 and rest 00:20; the 7 is capped to 5, so 12 rounds
        // of 1:55 make 23:00 and 11 rests of 20 seconds make 3:40, 26:40 in all.
        keys('1', '2', '0', '1', '7', '5', '0', '0', '2', '0');
        waitFor("the typed digits", () -> RoundTimerState.restSeconds == 20);
        assertEquals(12, RoundTimerState.rounds);
        assertEquals(1, RoundTimerState.roundMinutes);
        assertEquals("seconds tens capped at 5", 55, RoundTimerState.roundSeconds);
        assertEquals(0, RoundTimerState.restMinutes);
        assertEquals("Total: 26:40", RoundTimerState.describeTotal());
        assertEquals(1, state(setup));

        keys(RIGHT, DOWN, DOWN);
        waitFor("the manual rest box", () -> state(setup) == 6);
        keys(FIRE);
        waitFor("manual rest on", () -> RoundTimerState.manualRest);
        assertEquals("Total: 23:00 + rest", RoundTimerState.describeTotal());

        keys(UP);
        waitFor("round seconds, the rest row skipped", () -> state(setup) == 3);
        keys(RIGHT, LEFT, LEFT);
        waitFor("round minutes", () -> state(setup) == 2);
        keys('3');
        waitFor("a digit in round minutes", () -> RoundTimerState.roundMinutes == 3);
        // Twelve rounds of 3:55 give 47:00; manual rest keeps the rest out of the sum.
        assertEquals("Total: 47:00 + rest", RoundTimerState.describeTotal());
    }
}
