package roundtimer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.RoundTimerCanvas;
import unnamed.SettingsCanvas;
import unnamed.TimerCanvas;

/** Alerts and the Settings "Test" key hand the chosen sound theme to the device's player. */
public class SoundTest extends MidletHarness {
    /**
     * Holds everything printed since the last clear. Access is locked on the buffer itself because
     * the app's threads write to it while the test thread reads or resets it.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeClass
    public static void start() {
        PrintStream original = System.out;
        // Every byte goes both to the buffer and to the console stream that was kept in original,
        // so output stays visible while it is captured.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                synchronized (printed) {
                    printed.write(b);
                }
                original.write(b);
            }
        }, true));
        // The copy is installed before the MIDlet starts so that its output is captured from the
        // very beginning.
        startMidlet();
    }

    private static String printed() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    private static void clearPrinted() {
        synchronized (printed) {
            printed.reset();
        }
    }

    /** Rounds of 0:01 with 0:01 rest and no countdown, at theme and volume; then Start. */
    private static TimerCanvas startTimer(int rounds, int theme, int volume) {
        TimerSettings.soundTheme = theme;
        TimerSettings.values[0] = volume;
        // The buffer is cleared only after the theme and volume are set, so output from earlier
        // tests cannot satisfy this test's waits.
        clearPrinted();
        return startTimer(rounds, 1, 1, false, 0);
    }

    private static void back() {
        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);
    }

    @Test
    public void roundStartHandsThemeThreeToTheToneDeviceAtTheVolume() {
        startTimer(1, 3, 7);
        // The test expects the volume setting 7 to be reported as 70.
        waitFor("the round-start tones", () -> printed().contains("tone sequence notes 81/4 88/4 88/4 at volume 70"));
        back();
    }

    @Test
    public void boxingBellPlaysTheWavsAndTheTimerCountsThroughItsAlerts() {
        TimerCanvas timer = startTimer(2, 5, 7);
        waitFor("ROUNDS OVER", () -> (Integer) field(timer, "state") == ROUNDS_OVER);
        // Splitting with limit -1 keeps trailing pieces, so five pieces means exactly four wav
        // reports over the two rounds.
        waitFor("four bells", () -> printed().split("wav of 844 bytes at volume 70", -1).length == 5);
        waitFor("the last bell's player closed at its end",
                () -> printed().lastIndexOf("Player: closed") > printed().lastIndexOf("wav of"));
        assertNull(field(field(BeepThread.class, "worker"), "player"));
        back();
    }

    @Test
    public void volumeZeroHandsNothingToTheDevice() {
        TimerCanvas timer = startTimer(1, 3, 0);
        waitFor("ROUNDS OVER", () -> (Integer) field(timer, "state") == ROUNDS_OVER);
        back();
        // This is checked only after Back, when the whole run is over. Any Player line would mean
        // a player was made at volume zero.
        assertFalse(printed().contains("Player:"));
    }

    @Test
    public void settingsTestKeyPlaysTheChosenTheme() {
        TimerSettings.soundTheme = 1;
        TimerSettings.values[0] = 4;
        clearPrinted();
        // These keys open Settings from the setup screen, where the right soft key is Test.
        keys(LEFT_SOFT, DOWN, FIRE);
        screen(SettingsCanvas.class);
        keys(RIGHT_SOFT);
        waitFor("the test sound", () -> printed().contains("tone sequence notes 85/1 83/1 85/1 83/1 at volume 40"));
        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);
    }

    @Test
    public void aSoundAfterTheWorkerHasEndedIsPlayedByANewWorker() throws InterruptedException {
        TimerSettings.soundTheme = 1;
        TimerSettings.values[0] = 4;
        keys(LEFT_SOFT, DOWN, FIRE);
        screen(SettingsCanvas.class);
        keys(RIGHT_SOFT);
        waitFor("a worker", () -> field(BeepThread.class, "worker") != null);
        Thread worker = (Thread) field(BeepThread.class, "worker");
        // The worker is joined so that it has surely ended. The buffer is cleared only after that,
        // so the next test sound can only be reported by a new worker.
        worker.interrupt();
        worker.join();
        clearPrinted();
        keys(RIGHT_SOFT);
        waitFor("the test sound", () -> printed().contains("tone sequence notes 85/1 83/1 85/1 83/1 at volume 40"));
        keys(LEFT_SOFT);
        screen(RoundTimerCanvas.class);
    }
}
