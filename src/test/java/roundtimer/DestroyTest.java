package roundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 8 and 9: when the system ends the MIDlet, pending changes are saved and the store closed. */
public class DestroyTest extends MidletHarness {

    @Test
    public void aDestroyByTheSystemSavesPendingChangesAndClosesTheStore() throws Exception {
        startMidlet();
        keys('5');
        waitFor("the typed rounds", () -> RoundTimerState.rounds == 5);
        Object storage = field(RoundTimerMIDlet.class, "storage");

        // Ends the MIDlet as the system would, not through the menu.
        MIDletBridge.getMIDletAccess().destroyApp(true);
        // A null store means it was closed.
        assertNull(field(storage, "store"));
        // Cleared first, so the 5 can only come from the saved records.
        RoundTimerState.rounds = 0;
        new RecordStorage().load();
        assertEquals(5, RoundTimerState.rounds);
    }
}
