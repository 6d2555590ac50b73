package roundtimer;

/**
 * Holds the round timer values and their two-digit character forms.
 */
public final class RoundTimerState
{
    public static int rounds = 0;
    public static int roundMinutes = 0;
    public static int roundSeconds = 0;
    public static int restMinutes = 0;
    public static int restSeconds = 0;
    public static boolean manualRest = false;
    public static boolean noRest = false;
    public static char roundsTens;
    public static char roundsOnes;
    public static char roundMinutesTens;
    public static char roundMinutesOnes;
    public static char roundSecondsTens;
    public static char roundSecondsOnes;
    public static char restMinutesTens;
    public static char restMinutesOnes;
    public static char restSecondsTens;
    public static char restSecondsOnes;

    /** Loads a timer state from an int array and refreshes the digit characters. */
    static void loadFromArray(int[] state)
    {
        // Indices 0-4 hold rounds, round minutes, round seconds, rest minutes and rest seconds;
        // index 5 is 1 to set manual rest, and any other value clears it.
        rounds = state[0];
        roundMinutes = state[1];
        roundSeconds = state[2];
        restMinutes = state[3];
        restSeconds = state[4];
        if (state[5] == 1)
        {
            manualRest = true;
        }
        else
        {
            manualRest = false;
        }
        // The digit characters are rebuilt from the freshly loaded values so both forms stay in
        // step.
        formatDigits();
    }

    /**
     * Parses the digit characters into the integer values. The tens digit of the seconds is
     * capped at 5.
     */
    public static void parseDigits()
    {
        // Each value is tens*10 + ones, so a field ranges 0-99; a character that is not a decimal
        // digit makes parseInt throw NumberFormatException.
        rounds =
            Integer.parseInt(String.valueOf(roundsTens)) * 10
                + Integer.parseInt(String.valueOf(roundsOnes));
        roundMinutes =
            Integer.parseInt(String.valueOf(roundMinutesTens)) * 10
                + Integer.parseInt(String.valueOf(roundMinutesOnes));
        int tens;
        // A seconds tens digit above 5 is written back as '5' before use, so "79" becomes 59
        // seconds and the stored character matches the parsed value.
        if ((tens = Integer.parseInt(String.valueOf(roundSecondsTens))) > 5)
        {
            roundSecondsTens = '5';
            tens = 5;
        }
        roundSeconds =
            tens * 10 + Integer.parseInt(String.valueOf(roundSecondsOnes));
        restMinutes =
            Integer.parseInt(String.valueOf(restMinutesTens)) * 10
                + Integer.parseInt(String.valueOf(restMinutesOnes));
        // Rest seconds are capped the same way as round seconds.
        if ((tens = Integer.parseInt(String.valueOf(restSecondsTens))) > 5)
        {
            restSecondsTens = '5';
            tens = 5;
        }
        restSeconds =
            tens * 10 + Integer.parseInt(String.valueOf(restSecondsOnes));
    }

    /** Formats all values as digits. */
    public static void formatDigits()
    {
        // Values 0-9 get a leading "0", so 7 gives '0','7'. Values of 100 or more keep only their
        // first two characters, and a negative single digit such as -3 yields '0','-'.
        StringBuffer b = new StringBuffer(2);
        if (roundMinutes < 10)
        {
            b.append("0");
        }
        b.append(Integer.toString(roundMinutes));
        roundMinutesTens = b.charAt(0);
        roundMinutesOnes = b.charAt(1);

        b = new StringBuffer(2);
        if (roundSeconds < 10)
        {
            b.append("0");
        }
        b.append(Integer.toString(roundSeconds));
        roundSecondsTens = b.charAt(0);
        roundSecondsOnes = b.charAt(1);

        b = new StringBuffer(2);
        if (restMinutes < 10)
        {
            b.append("0");
        }
        b.append(Integer.toString(restMinutes));
        restMinutesTens = b.charAt(0);
        restMinutesOnes = b.charAt(1);

        b = new StringBuffer(2);
        if (restSeconds < 10)
        {
            b.append("0");
        }
        b.append(Integer.toString(restSeconds));
        restSecondsTens = b.charAt(0);
        restSecondsOnes = b.charAt(1);

        b = new StringBuffer(2);
        if (rounds < 10)
        {
            b.append("0");
        }
        b.append(Integer.toString(rounds));
        roundsTens = b.charAt(0);
        roundsOnes = b.charAt(1);
    }

    /**
     * Static method for reporting the total time based on the current settings.
     */
    public static String describeTotal()
    {
        int hour = 0;
        // Rest falls only between rounds, so there are rounds-1 rest periods; for example 3 rounds
        // of 2:00 with 0:30 rest give 6 minutes and 60 seconds, shown as 7:00.
        int min =
            roundMinutes * rounds + restMinutes * (rounds - 1);
        int sec =
            roundSeconds * rounds + restSeconds * (rounds - 1);
        // With manual rest set, rest time is left out of the sum and " + rest" is appended to
        // the text instead.
        if (manualRest)
        {
            min = roundMinutes * rounds;
            sec = roundSeconds * rounds;
        }
        // Seconds overflow is carried into minutes before minutes are carried into hours, so a
        // carry from seconds can still spill into the hour count.
        if (sec > 59)
        {
            while (sec > 59)
            {
                min++;
                sec = sec - 60;
            }
        }
        if (min > 59)
        {
            while (min > 59)
            {
                hour++;
                min = min - 60;
            }
        }
        StringBuffer b = new StringBuffer();
        // Zero rounds gives "Unlimited Rounds". Then rounds-1 is -1, so the figures computed above
        // are never shown.
        if (rounds != 0)
        {
            b.append("Total: ");
            // The hours part is shown only when non-zero, and minutes get a leading zero only
            // after an hour, so 1:05:00 but 5:00.
            if (hour != 0)
            {
                b.append(Integer.toString(hour));
                b.append(":");
                if (min < 10)
                {
                    b.append("0");
                }
            }
            b.append(Integer.toString(min));
            b.append(":");
            if (sec < 10)
            {
                b.append("0");
            }
            b.append(sec);
            if (manualRest)
            {
                b.append(" + rest");
            }
        }
        else
        {
            b.append("Unlimited Rounds");
        }
        return b.toString();
    }
}
