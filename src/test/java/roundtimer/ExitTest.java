package roundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.TrialCanvas;

/** Job 8: menu > Exit saves pending changes, shows the trial notice; a key there quits. */
public class ExitTest extends MidletHarness {

    @Test
    public void exitSavesShowsTheDaysLeftAndAKeyQuits() {
        startMidlet();
        keys('5');
        waitFor("the typed rounds", () -> RoundTimerState.rounds == 5);
        keys(LEFT_SOFT, FIRE);
        // The store is new in this run, so the whole trial is left.
        assertEquals("has 10 days left", field(screen(TrialCanvas.class), "subtitle"));
        Object storage = field(RoundTimerMIDlet.class, "storage");

        display().keyPressed(FIRE); // no release: the MIDlet and its display may be gone by then
        // The MIDlet is gone once the bridge holds another MIDlet or none.
        waitFor("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNull(field(storage, "store"));
        // Cleared first, so the 5 can only come from the saved records.
        RoundTimerState.rounds = 0;
        new RecordStorage().load();
        assertEquals(5, RoundTimerState.rounds);
    }
}
