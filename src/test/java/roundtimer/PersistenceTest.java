/*
 * Checks that setup values, settings and the trial start survive a save and a reload of the
 * "rtxtrial" store, that a store of another record count is rebuilt with defaults, how the trial
 * state follows the clock, and that a pause and resume keep the running state. The MIDlet is
 * started once for all of these tests.
 */
package roundtimer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.RoundTimerCanvas;
import unnamed.SettingsCanvas;

/** Jobs 9 and 10: the 18 records of "rtxtrial" and the trial counted from the first start. */
public class PersistenceTest extends MidletHarness {

    @BeforeClass
    public static void start() {
        startMidlet();
    }

    /**
     * Gives the six setup values in the order loadFromArray takes them, with manual rest as 1 or
     * 0.
     */
    private static int[] setup() {
        return new int[] {RoundTimerState.rounds, RoundTimerState.roundMinutes, RoundTimerState.roundSeconds,
                          RoundTimerState.restMinutes, RoundTimerState.restSeconds,
                          RoundTimerState.manualRest ? 1 : 0};
    }

    /** Writes a trial start and state into records 17 and 18 of the app's store. */
    private static void storeTrial(long start, int state) throws Exception {
        // Stores the start time big-endian: byte 0 holds bits 63 to 56 and byte 7 holds bits 7 to
        // 0.
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (start >> (56 - 8 * i));
        }
        RecordStore store = RecordStore.openRecordStore("rtxtrial", false);
        store.setRecord(17, bytes, 0, 8);
        store.setRecord(18, new byte[] {(byte) state}, 0, 1);
        store.closeRecordStore();
    }

    @Test
    public void valuesSavedByOneRunAreWhatTheNextLoadGives() {
        int[] saved = {12, 1, 45, 0, 20, 1};
        RoundTimerState.loadFromArray(saved);
        int[] settings = {7, -1, -1, -1, -1, -1, 4, 1, 3, 2};
        TimerSettings.loadState(settings);
        // Leaving Settings with Back writes the store, which is how these values reach it.
        keys(LEFT_SOFT, DOWN, FIRE);
        screen(SettingsCanvas.class);
        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);
        long trialStart = RecordStorage.getTrialStart();

        // Zeroing everything first shows that the values checked below come from the store.
        RoundTimerState.loadFromArray(new int[6]);
        TimerSettings.loadState(new int[10]);
        new RecordStorage().load();
        assertArrayEquals(saved, setup());
        assertArrayEquals(settings, TimerSettings.saveState());
        // After the load, the tens digit follows the 45 round seconds as the character '4'.
        assertEquals('4', RoundTimerState.roundSecondsTens);
        assertEquals(trialStart, RecordStorage.getTrialStart());
    }

    @Test
    public void aStoreOfAnotherRecordCountGetsTheDefaultsAndANewTrial() throws Exception {
        RecordStore store = RecordStore.openRecordStore("rtxtrial", false);
        // A nineteenth record is added, and records 17 and 18 are then overwritten, so the count
        // differs from 18.
        store.addRecord(new byte[1], 0, 1);
        store.closeRecordStore();
        storeTrial(1000L, 3);
        RoundTimerState.rounds = 40;
        long before = System.currentTimeMillis();

        new RecordStorage().load();
        // The defaults are 3 rounds of 2:00 with 30 seconds of rest and manual rest off; the trial
        // restarts at state 1 from the current time.
        assertArrayEquals(new int[] {3, 2, 0, 0, 30, 0}, setup());
        assertEquals(10, TimerSettings.values[0]);
        assertEquals(1, RecordStorage.getTrialState());
        assertTrue(RecordStorage.getTrialStart() >= before);
        assertEquals(18, RecordStore.openRecordStore("rtxtrial", false).getNumRecords());
    }

    @Test
    public void theTrialExpiresAfterNineHundredFiftyMillionMsOrWithTheClockBeforeItsStartAndStaysExpired() throws Exception {
        // 949,000,000 ms is 1,000,000 under the limit, about 17 minutes, so the trial stays in
        // state 1.
        storeTrial(System.currentTimeMillis() - 949000000L, 1);
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(1, RecordStorage.getTrialState());
        assertEquals("has less than 1 day left", RoundTimerMIDlet.trialStatus());

        // Twelve days are 1,036,800,000 ms, past 950,000,000, so the state becomes 3 and a further
        // start keeps it.
        storeTrial(System.currentTimeMillis() - 12 * 86400000L, 1);
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(3, RecordStorage.getTrialState());
        assertEquals("has less than 1 day left", RoundTimerMIDlet.trialStatus());
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(3, RecordStorage.getTrialState());
        assertEquals("has less than 1 day left", RoundTimerMIDlet.trialStatus());

        // A start a minute in the future also expires the trial.
        storeTrial(System.currentTimeMillis() + 60000L, 1);
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(3, RecordStorage.getTrialState());
    }

    @Test
    public void aPauseAndResumeKeepTheScreensStoreAndUnsavedChanges() throws Exception {
        RoundTimerCanvas setup = (RoundTimerCanvas) field(RoundTimerMIDlet.class, "mainScreen");
        waitFor("the setup screen", () -> current() == setup);
        int rounds = RoundTimerState.rounds;
        keys('7');
        waitFor("the typed rounds", () -> RoundTimerState.rounds != rounds);
        int typed = RoundTimerState.rounds;
        Object storage = field(RoundTimerMIDlet.class, "storage");

        // A pause and a resume must keep the same storage and setup screen objects and the typed,
        // unsaved rounds.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(storage, field(RoundTimerMIDlet.class, "storage"));
        assertSame(setup, field(RoundTimerMIDlet.class, "mainScreen"));
        assertSame(setup, current());
        assertEquals(typed, RoundTimerState.rounds);
    }
}
