/*
 * Checks the total line for sums past an hour, for manual rest and for zero rounds.
 */
package roundtimer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The total line of the setup screen: hours, manual rest and unlimited rounds. */
public class RoundTimerStateTest {

    private static String total(int rounds, int roundMinutes, int roundSeconds, int restMinutes,
                                int restSeconds, int manualRest) {
        RoundTimerState.loadFromArray(new int[] {rounds, roundMinutes, roundSeconds, restMinutes, restSeconds,
                                                 manualRest});
        return RoundTimerState.describeTotal();
    }

    @Test
    public void describeTotalCarriesIntoHoursLeavesRestOutInManualModeAndNamesUnlimitedRounds() {
        // Rest counts once per gap between rounds: 20 rounds of 3:00 make 60:00, and 19 rests of
        // 15 seconds make 4:45.
        assertEquals("Total: 1:04:45", total(20, 3, 0, 0, 15, 0));
        assertEquals("Total: 1:00:00 + rest", total(20, 3, 0, 0, 15, 1));
        // One round has no rest, so the 9 minutes add nothing.
        assertEquals("Total: 0:45", total(1, 0, 45, 9, 0, 0));
        assertEquals("Unlimited Rounds", total(0, 3, 0, 1, 0, 0));
    }
}
