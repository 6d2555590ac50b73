package roundtimer;

/**
 * Queues a sound request for a worker thread that plays it in the background.
 */
public final class BeepThread extends Thread
{
    /**
     * Indicates whether the sound thread has a sound waiting to be played. Volatile, so the worker
     * sees it, and with it the theme and id stored before it.
     */
    private static volatile boolean pending = false;

    /**
     * Selects how the queued sound is played: tone pattern 0-4, or 5 for the wav file.
     */
    private static int theme = 0;

    /**
     * Id of the queued sound (200, 302, 305, or 307 for a single tone).
     */
    private static int soundId = 0;

    /**
     * The worker thread that plays queued sounds; created on the first request.
     */
    private static TonePlayerThread worker;

    public BeepThread()
    {
    }

    /**
     * Queues a sound for the worker thread and starts that thread if needed. Does nothing when
     * the volume setting is 0.
     */
    public final void playSequence(int theme, int soundId)
    {
        // Volume 0 drops the request completely, so nothing is queued.
        if (TimerSettings.values[0] == 0)
        {
            return;
        }
        // Only one request is held at a time; a new call overwrites any sound the worker has not
        // yet taken.
        BeepThread.soundId = soundId;
        BeepThread.theme = theme;
        // The pending flag is set last, after the theme and id are stored.
        pending = true;

        // A Thread can be started only once, so a worker that has run and ended is replaced by a
        // new one.
        if (worker == null || !worker.isAlive())
        {
            worker = new TonePlayerThread(this);
            worker.start();
        }
    }

    /**
     * Closes the worker's tone player, if there is a worker.
     */
    public static void stopPlayback()
    {
        if (worker != null)
        {
            worker.stopTone();
        }
    }

    static boolean isPending()
    {
        return pending;
    }

    static int getTheme()
    {
        return theme;
    }

    static int getSoundId()
    {
        return soundId;
    }

    static void clearPending(boolean b)
    {
        pending = false;
    }
}
