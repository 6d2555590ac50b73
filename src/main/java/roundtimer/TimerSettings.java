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
    public static int[] digits = new int[]{-1, -1, -1, -1, -1, -1};

    public static int volumeLevel = 0;

    public static int pendingCount = 0;

    public static boolean restEnabled = false;

    public static int selection = 0;

    /** Returns the settings as an int array. */
    public static int[] saveState()
    {
        int e;
        if (restEnabled)
        {
            e = 1;
        }
        else
        {
            e = 0;
        }
        // The layout is the six digits, then pendingCount, then the rest flag as 1/0, then
        // selection, then volumeLevel: ten ints, which loadState reads back in this order.
        return new int[]
              {digits[0], digits[1], digits[2], digits[3], digits[4], digits[5], pendingCount, e,
               selection, volumeLevel};
    }

    /** Loads the settings from an int array laid out as returned by {@link #saveState()}. */
    public static void loadState(int[] state)
    {
        // The flag is cleared first and set only when index 7 is exactly 1; any other value leaves
        // it off.
        restEnabled = false;
        // The array must have at least ten elements, or an ArrayIndexOutOfBoundsException is
        // thrown part-way through loading.
        digits[0] = state[0];
        digits[1] = state[1];
        digits[2] = state[2];
        digits[3] = state[3];
        digits[4] = state[4];
        digits[5] = state[5];
        pendingCount = state[6];
        if (state[7] == 1)
        {
            restEnabled = true;
        }
        selection = state[8];
        volumeLevel = state[9];

        int[] dummy = digits;
    }
}
