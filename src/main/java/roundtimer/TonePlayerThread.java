/*
 * Plays queued sounds on a background thread. run polls BeepThread's pending flag every 100 ms,
 * reads the theme and sound id, and sends each request to a single tone, a tone pattern or a wav
 * resource. Tone patterns go through playTone to one device tone player. That player is closed
 * before every request and rebuilt when needed. Wav sounds use a separate player that is closed
 * when it reports end of media. Both paths take their loudness from TimerSettings.values[0] times
 * ten, and each request ends by clearing the pending flag so the next playSequence call is picked
 * up.
 */
package roundtimer;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Worker thread that plays the sounds queued through {@link BeepThread}, either as tone
 * sequences or as wav files.
 */
final class TonePlayerThread extends Thread implements PlayerListener
{
    /**
     * Device tone player shared by every pattern and single tone; null until playTone creates it,
     * and set back to null by stopTone.
     */
    private Player tonePlayer = null;
    private VolumeControl volumeControl = null;
    /**
     * Wav player; while it exists and is in the STARTED state, playWav drops new requests, and
     * playerUpdate sets it back to null at end of media.
     */
    private Player player = null;
    private InputStream stream = null;

    TonePlayerThread(BeepThread owner) {}

    /**
     * Plays the tone pattern for the given sound id (200, 302 or 305) in the given theme.
     * Other sound ids play nothing.
     */
    private void playPattern(int soundId, int theme)
    {
        // The sixth byte of every array below is the volume setting times ten, so a setting of 5
        // gives 50; the other bytes are fixed for each theme and sound id.
        byte[] tun;
        if (soundId == 200)
        {
            switch (theme)
            {
                // No switch here has a case 2, so theme 2 and run's fallback for unknown themes
                // both land in the default array.
                default:
                    tun = new byte[]{
                        -2, 1, -3, 6, -8, (byte) (TimerSettings.values[0] * 10
                            ),
                        80, 8};
                    break;

                case 0:
                    tun = new byte[]{
                        -2, 1, -3, 6, -8, (byte) (TimerSettings.values[0] * 10
                            ),
                        85, 1, 85, 1, 85, 1};
                    break;

                case 3:
                    tun = new byte[]{
                        -2, 1, -3, 22, -8, (byte) (TimerSettings.values[0] * 10
                            ),
                        81, 4, 88, 4, 88, 4};
                    break;

                case 1:
                    tun = new byte[]
                          {-2, 1, -3, 6, -8, (byte) (TimerSettings.values[0] * 10), 85, 1, 83, 1, 85, 1, 83,
                           1};
                    break;

                case 4:
                    tun = new byte[]{
                        -2, 1, -3, 22, -8, (byte) (TimerSettings.values[0] * 10
                            ),
                        85, 4, 80, 4, 85, 4, 80, 4};
                    break;
            }
        }
        else if (soundId == 302)
        {
            switch (theme)
            {
                default:
                    tun =
                    new byte[]{-2, 1, -3, 6, -8, (byte) (TimerSettings.values[0] * 10),
                               83, 8, 83, 8};
                    break;

                case 3:
                    tun = new byte[]{
                        -2, 1, -3, 22, -8, (byte) (TimerSettings.values[0] * 10
                            ),
                        85, 4, 85, 4, 81, 4, 85, 4, 85, 4, 81, 4};
                    break;

                case 4:
                    tun = new byte[]
                          {-2, 1, -3, 22, -8, (byte) (TimerSettings.values[0] * 10), 85, 4, 80, 4, 85, 4,
                           80, 4, -1, 4, 85, 4, 80, 4, 85, 4, 80, 4};
                    break;

                case 0:
                    tun = new byte[]
                          {-2, 1, -3, 6, -8, (byte) (TimerSettings.values[0] * 10
                        ), 85, 1, 85,
                           1, 85, 1, -1, 1, 85, 1, 85, 1, 85, 1};
                    break;

                case 1:
                    tun = new byte[]
                          {-2, 1, -3, 6, -8, (byte) (TimerSettings.values[0] * 10
                        ), 86, 1, 84,
                           1, 86, 1, 84, 1, -1, 1, 86, 1, 84, 1, 86, 1, 84,
                           1};
                    break;
            }
        }
        else if (soundId == 305)
        {
            switch (theme)
            {
                default:
                    tun = new byte[]{
                        -2, 1, -3, 6, -8, (byte) (TimerSettings.values[0] * 10
                            ),
                        84, 8, 84, 8, 84, 8, 84, 8};
                    break;

                case 0:
                    tun = new byte[]
                          {-2, 1, -3, 6, -8, (byte) (TimerSettings.values[0] * 10
                        ), 85,
                           1, 85, 1, 85, 1, -1, 1, 85, 1, 85, 1, 85, 1, -1, 1,
                           85, 1, 85, 1, 85, 1, -1, 1, 85, 1, 85, 1, 85, 1};
                    break;

                case 1:
                    tun = new byte[]
                          {-2, 1, -3, 6, -8, (byte) (TimerSettings.values[0] * 10
                        ), 86, 1, 84,
                           1, 86, 1, 84, 1, -1, 1, 86, 1, 84, 1, 86, 1, 84,
                           1, -1, 1, 86, 1, 84, 1, 86, 1, 84, 1, -1, 1, 86, 1,
                           84,
                           1, 86, 1, 84, 1};
                    break;

                case 3:
                    tun = new byte[]{
                        -2, 1, -3, 22, -8, (byte) (TimerSettings.values[0] * 10
                            ),
                        85, 4, 85, 4, 85, 4, 81, 4, 85, 4, 85, 4, 85, 4, 81,
                        4,
                        85, 4, 85, 4, 85, 4, 81, 4, 81, 4};
                    break;

                case 4:
                    tun = new byte[]
                          {-2, 1, -3, 22, -8, (byte) (TimerSettings.values[0] * 10), 85, 4, 80, 4, 85, 4,
                           80, 4, -1, 4, 85, 4, 80, 4, 85, 4, 80, 4, -1, 4,
                           85,
                           4, 80, 4, 85, 4, 80, 4, -1, 4, 85, 4, 80, 4, 85, 4, 80, 4};
                    break;
            }
        }
        else
        {
            // Unknown ids return before playTone, so the tone player stays closed after run's
            // stopTone and nothing sounds.
            return;
        }
        playTone(tun);
    }

    private void playWav(int soundId)
    {
        try
        {
            // do not call if player is already playing
            if (player != null && player.getState() == Player.STARTED)
            {
                return;
            }

            // Any id other than 302 and 305 keeps this default, so 200 and unlisted ids both load
            // b1.wav.
            String source = "/b1.wav";
            switch (soundId)
            {
                case 200:
                    source = "/b1.wav";
                    break;

                case 305:
                    source = "/b4.wav";
                    break;

                case 302:
                    source = "/b2.wav";
                    break;
            }

            // A missing resource gives null and the request is dropped; run still clears the
            // pending flag afterwards.
            stream = getClass().getResourceAsStream(source);
            if (stream == null)
            {
                return;
            }

            player = Manager.createPlayer(stream, "audio/X-wav");
            player.addPlayerListener(this);
            // The player is realized before getControl, as its controls are obtained only from a
            // realized player.
            player.realize();

            volumeControl =
                (VolumeControl) ((Controllable) player).
                    getControl("VolumeControl");
            if (volumeControl != null)
            {
                // Uses the same scale as the tone patterns, so a setting of 5 gives level 50 on
                // the 0-100 volume range; without a volume control the wav plays at the device
                // default.
                volumeControl.setLevel(TimerSettings.values[0] * 10);
            }

            player.start();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        catch (MediaException ex)
        {
            ex.printStackTrace();
            // A player that failed to realize or start is closed, so the next wav gets a new one.
            if (player != null)
            {
                // Closing and clearing the field lets the next wav request build a fresh player
                // instead of reusing a failed one.
                player.close();
                player = null;
            }
        }
    }

    public final void playerUpdate(Player player, String string, Object obj)
    {
        // Only end-of-media is handled; closing and nulling the player here is what lets playWav
        // accept the next wav, while other events leave it untouched.
        if (string == PlayerListener.END_OF_MEDIA)
        {
            this.player.close();
            this.player = null;
            stream = null;
        }
    }

    /**
     * Sends a byte array (tone sequence) to the tone controller.
     */
    private void playTone(byte[] data)
    {
        try
        {
            if (tonePlayer == null)
            {
                // A new tone player is created after every stopTone; the loop count of 1 plays
                // each sequence once, and it is realized so the tone control can be fetched.
                tonePlayer = Manager.createPlayer("device://tone");
                tonePlayer.setLoopCount(1);
                tonePlayer.realize();
            }
            if (tonePlayer == null)
            {
                return;
            }
            ToneControl tone = (ToneControl) ((Controllable) tonePlayer).getControl(
                "javax.microedition.media.control.ToneControl");
            // The sequence replaces any earlier one on this player and must be set before start.
            tone.setSequence(data);
            tonePlayer.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // A player that failed midway is closed and cleared, so the next call rebuilds it from
            // scratch.
            stopTone();
        }
    }

    public final void stopTone()
    {
        // Called by run before each request and by BeepThread.stopPlayback, which cuts a tone that
        // is still playing.
        if (tonePlayer != null)
        {
            tonePlayer.close();
            tonePlayer = null;
        }
    }

    /**
     * Checks every 100 ms for a sound queued through {@link BeepThread} and plays it. Sound id
     * 307 plays a single tone; otherwise themes 0-4 play a tone pattern, theme 5 plays the wav
     * file and any other theme plays pattern 2.
     */
    public final void run()
    {
        try
        {
            while (true)
            {
                if (BeepThread.isPending())
                {
                    int theme = BeepThread.getTheme();
                    int soundId = BeepThread.getSoundId();
                    // Closing the tone player first stops any pattern still sounding, so a new
                    // request always interrupts the previous tone.
                    stopTone();
                    if (soundId == 307)
                    {
                        // The volume is checked again at play time, as the setting can change
                        // after playSequence queued the request.
                        if (TimerSettings.values[0] != 0)
                        {
                            // Id 307 ignores the theme and plays one tone with the same header and
                            // volume byte as the patterns.
                            playTone(new byte[]
                                     {-2, 1, -3, 22, -8, (byte) (TimerSettings.values[0] * 10), 85, 4});
                        }
                    }
                    else
                    {
                        switch (theme)
                        {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                playPattern(soundId, theme);
                                break;

                            case 5:
                                playWav(soundId);
                                break;

                            // For example, theme 7 plays pattern 2, which is the default array of
                            // the chosen sound id.
                            default:
                                playPattern(soundId, 2);
                                break;
                        }
                    }

                    // Player start returns without waiting for the sound to finish, so the flag is
                    // cleared while the sound plays and the loop keeps polling.
                    BeepThread.clearPending(false);
                }

                // Polls every 100 ms. The loop ends only when an exception escapes; the next request
                // then starts a new worker, as this thread cannot be started again.
                sleep(100L);
            }
        }
        catch (Exception e)
        {
            // Only exceptions not caught inside playTone or playWav reach here, such as an
            // interrupted sleep, and they end the worker.
            e.printStackTrace();
        }
    }
}
