package roundtimer;

/**
 * Holds the settings state and converts it to and from an int array.
 */
public final class TimerSettings
{
    /**
     * Six setting values, initially -1. The first one is the sound volume in tenths; 0 turns
     * sound off.
     */
    public static int[] values = new int[]{-1, -1, -1, -1, -1, -1};

    public static int soundTheme = 0;

    public static int backlightLevel = 0;

    public static boolean vibrationEnabled = false;

    public static int countdownSeconds = 0;

    /** Returns the settings as an int array. */
    public static int[] saveState()
    {
        int vibration;
        if (vibrationEnabled)
        {
            vibration = 1;
        }
        else
        {
            vibration = 0;
        }
        // The layout is the six values, then backlightLevel, then the vibration flag as 1/0, then
        // countdownSeconds, then soundTheme: ten ints, which loadState reads back in this order.
        return new int[]
              {values[0], values[1], values[2], values[3], values[4], values[5], backlightLevel,
               vibration, countdownSeconds, soundTheme};
    }

    /** Loads the settings from an int array laid out as returned by {@link #saveState()}. */
    public static void loadState(int[] state)
    {
        // The flag is cleared first and set only when index 7 is exactly 1; any other value leaves
        // it off.
        vibrationEnabled = false;
        // The array must have at least ten elements, or an ArrayIndexOutOfBoundsException is
        // thrown part-way through loading.
        values[0] = state[0];
        values[1] = state[1];
        values[2] = state[2];
        values[3] = state[3];
        values[4] = state[4];
        values[5] = state[5];
        backlightLevel = state[6];
        if (state[7] == 1)
        {
            vibrationEnabled = true;
        }
        countdownSeconds = state[8];
        soundTheme = state[9];
    }
}
