/*
 * Drives real timer runs through their states by polling the TimerCanvas's state, round, seconds,
 * running and paused fields through reflection. One static timer is shared with the helpers. Each
 * test starts its own timer through startTimer and ends with Back to the setup screen. The tests
 * cover countdown, rounds, rest, Restart and Pause; manual rest mode; and a quick Back then Start
 * leaving one tick thread.
 */
package roundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.RoundTimerCanvas;
import unnamed.TimerCanvas;

/** Job 4: the timer runs countdown, rounds and rests to ROUNDS OVER; Pause, Restart and Back. */
public class TimerRunTest extends MidletHarness {
    /**
     * Set by each test before the helpers read it.
     */
    private static TimerCanvas timer;

    @BeforeClass
    public static void start() {
        startMidlet();
        TimerSettings.values[0] = 0; // quiet
    }

    private static int get(String name) {
        return (Integer) field(timer, name);
    }

    private static boolean running() {
        return (Boolean) field(timer, "running");
    }

    private static void waitForState(int state, int round) {
        // Both fields must match in the same poll, so a state seen in the wrong round does not
        // count.
        waitFor("state " + state + " in round " + round, () -> get("state") == state && get("round") == round);
    }

    @Test
    public void runsCountdownRoundRestRoundToRoundsOverAndPausesRestartsAndGoesBack() {
        // Starts two rounds of 0:02 with 0:02 rest, automatic rest and a 2-second countdown, by
        // the argument order that startTimer is given in SoundTest.
        timer = startTimer(2, 2, 2, false, 2);
        waitForState(COUNTDOWN, 1);
        waitForState(ACTIVE_TIME, 1);
        // The rest before round 2 is already reported with round set to 2.
        waitForState(REST, 2);
        waitForState(ACTIVE_TIME, 2);
        waitForState(ROUNDS_OVER, 2);
        waitFor("the count to stop", () -> !running());

        keys(RIGHT_SOFT); // Restart
        waitForState(COUNTDOWN, 1);
        waitForState(ACTIVE_TIME, 1);
        keys(RIGHT_SOFT); // Pause
        waitFor("pause", () -> (Boolean) field(timer, "paused"));
        int seconds = get("seconds");
        // A pause of 2.5 s spans more than two seconds of counting, so a running count would have
        // changed the seconds.
        sleep(2500);
        assertEquals(seconds, get("seconds"));
        keys(RIGHT_SOFT); // Resume
        waitFor("the count to go on", () -> get("seconds") != seconds);

        keys(LEFT_SOFT); // Back
        screen(RoundTimerCanvas.class);
        assertFalse(running());
    }

    @Test
    public void restartAfterRoundsOverInManualRestModeRunsRoundOneAgain() {
        // In manual rest mode with no rest time, the timer stops at ASK_ROUND_START after round 1
        // until the right soft key is pressed.
        timer = startTimer(2, 2, 0, true, 0);
        waitForState(MANUAL_ROUND, 1);
        waitFor("START ROUND 2 ?", () -> get("state") == ASK_ROUND_START && !running());
        keys(RIGHT_SOFT);
        waitForState(MANUAL_ROUND, 2);
        waitFor("ROUNDS OVER", () -> get("state") == ROUNDS_OVER && !running());
        keys(RIGHT_SOFT); // Restart
        waitForState(MANUAL_ROUND, 1);
        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);
    }

    @Test
    public void backAndStartAtOnceLeaveOneTickThread() {
        // A 30-second round keeps the tick thread counting when Back is pressed.
        timer = startTimer(1, 30, 0, false, 0);
        keys(LEFT_SOFT); // Back
        screen(RoundTimerCanvas.class);
        keys(RIGHT_SOFT); // Start
        screen(TimerCanvas.class);
        sleep(2500);
        // Counts live threads by class name. Exactly one means that the thread from before Back
        // did not survive next to the one Start made.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("unnamed.TickThread")).count());
        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interruption into a test failure so that callers need not declare it.
            throw new AssertionError(e);
        }
    }
}
