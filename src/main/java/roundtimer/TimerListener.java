package roundtimer;

/**
 * Listener interface for errands concerning RoundTimer main functionalities.
 *
 */
public interface TimerListener {
    /**
     * A command from a screen, such as pause or a screen switch.
     */
    abstract void handleCommand(int command);
    /**
     * A timer event to be turned into sounds and vibration.
     */
    abstract void handleAlert(int alert);
}
