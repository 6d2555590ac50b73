package roundtimer;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.RoundTimerCanvas;
import unnamed.TimerCanvas;

/**
 * Starts the MIDlet once in MicroEmulator, headless, in this JVM, and drives it as a user would:
 * keys and taps go through the emulator's event thread, so every check polls for its state.
 */
public abstract class MidletHarness {
    /**
     * The key codes the screens switch on in keyPressed.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    // TimerCanvas's private state codes.
    static final int COUNTDOWN = 8, ACTIVE_TIME = 10, REST = 11, ROUNDS_OVER = 20,
                     ASK_ROUND_START = 22, MANUAL_ROUND = 23;

    static RoundTimerMIDlet midlet;

    /** Starts the MIDlet; device arguments, such as "--resizableDevice", "176", "140", come first. */
    static void startMidlet(String... device) {
        // "--rms memory" keeps records in memory, so each JVM starts with no store;
        // "--appclassloader system" loads the MIDlet with the test classes, so the statics the
        // tests read are the MIDlet's own.
        Headless.main(Stream.concat(Stream.of(device), Stream.of("--appclassloader", "system", "--rms", "memory",
                                                                 "roundtimer.RoundTimerMIDlet"))
                            .toArray(String[]::new));
        // The first screen is set on the emulator's thread, so this polls for it.
        waitFor("the setup screen", () -> current() instanceof RoundTimerCanvas);
        midlet = (RoundTimerMIDlet) MIDletBridge.getMIDletAccess().midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void keys(int... codes) {
        for (int code : codes) {
            // Press and release are sent as a pair, because some screens act only on the release.
            display().keyPressed(code);
            display().keyReleased(code);
        }
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    /** Taps the left soft key of the current screen. */
    static void tapLeftSoft() {
        // (5, height - 3) lies in the bottom-left corner, where the left soft key is drawn.
        tap(5, current().getHeight() - 3);
    }

    /** Taps the right soft key of the current screen. */
    static void tapRightSoft() {
        tap(current().getWidth() - 5, current().getHeight() - 3);
    }

    /** Sets rounds of the given seconds, rest, manual rest and countdown, then presses Start. */
    static TimerCanvas startTimer(int rounds, int roundSeconds, int restSeconds, boolean manualRest,
                                  int countdown) {
        RoundTimerState.rounds = rounds;
        RoundTimerState.roundMinutes = 0;
        RoundTimerState.roundSeconds = roundSeconds;
        RoundTimerState.restMinutes = 0;
        RoundTimerState.restSeconds = restSeconds;
        RoundTimerState.manualRest = manualRest;
        TimerSettings.countdownSeconds = countdown;
        // On the setup screen the right soft key starts the timer.
        keys(RIGHT_SOFT);
        return screen(TimerCanvas.class);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, 15000);
    }

    static void waitFor(String what, BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            // Fails the test once the timeout has passed with the condition still false.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the screen of the given class and gives it. */
    static <T> T screen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(current()));
        return type.cast(current());
    }

    /** Reads a private field, for state that the screens draw but do not expose. */
    static Object field(Object owner, String name) {
        try {
            Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            // A Class owner means a static field, which is read with a null instance.
            return f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
