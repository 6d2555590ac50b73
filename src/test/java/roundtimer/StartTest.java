package roundtimer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 1: start shows the splash, then the setup screen with a new store's setup. */
public class StartTest extends MidletHarness {

    @Test
    public void newStoreStartsOnTheSetupScreenWithThreeRoundsOfTwoMinutes() {
        startMidlet();
        assertEquals(3, RoundTimerState.rounds);
        assertEquals(2, RoundTimerState.roundMinutes);
        assertEquals(0, RoundTimerState.roundSeconds);
        assertEquals(0, RoundTimerState.restMinutes);
        assertEquals(30, RoundTimerState.restSeconds);
        // Three rounds of 2:00 plus two rests of 0:30 between them: 6:00 + 1:00 = 7:00.
        assertEquals("Total: 7:00", RoundTimerState.describeTotal());
        assertEquals(1, RecordStorage.getTrialState());
    }
}
