package javax.microedition.media;

import java.util.Vector;

import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in for a player of the phone: the tone device (no wav data) or a wav player. It plays
 * nothing audible. On start it reports on standard output what it was handed, the notes and
 * volume of a tone sequence or the byte count and volume of a wav, then tells its listeners
 * END_OF_MEDIA as a finished sound would. Player members that the app never calls do nothing.
 */
final class StandInPlayer implements Player, ToneControl, VolumeControl {
    private final byte[] wav;
    private byte[] sequence;
    private int level = 100;
    private int state = UNREALIZED;
    private final Vector listeners = new Vector();

    StandInPlayer(byte[] wav) {
        this.wav = wav;
    }

    public void realize() {
        state = REALIZED;
    }

    public void start() throws MediaException {
        // MMAPI throws IllegalStateException on a closed player; this stub throws MediaException.
        if (state == CLOSED) {
            throw new MediaException("Player is closed");
        }
        state = STARTED;
        if (wav != null) {
            System.out.println("Player: wav of " + wav.length + " bytes at volume " + level);
        } else {
            System.out.println("Player: tone sequence" + describe(sequence));
        }
        state = PREFETCHED;
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, PlayerListener.END_OF_MEDIA, null);
        }
    }

    /**
     * Reads a tone sequence: VERSION, TEMPO and SET_VOLUME events, then note and duration pairs.
     */
    private static String describe(byte[] data) {
        StringBuffer notes = new StringBuffer(" notes");
        String volume = "";
        for (int i = 0; i + 1 < data.length; i += 2) {
            if (data[i] == SET_VOLUME) {
                volume = " at volume " + data[i + 1];
            } else if (data[i] >= SILENCE) {
                notes.append(' ').append(data[i]).append('/').append(data[i + 1]);
            }
        }
        return notes.append(volume).toString();
    }

    public void close() {
        state = CLOSED;
        System.out.println("Player: closed");
    }

    public int getState() {
        return state;
    }

    /**
     * Ignored here; in MMAPI a count above one replays the sound.
     */
    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    /**
     * The tone device gives ToneControl, every player VolumeControl, by short or full name.
     */
    public Control getControl(String type) {
        if (type.endsWith("VolumeControl") || (wav == null && type.endsWith("ToneControl"))) {
            return this;
        }
        return null;
    }

    public void setSequence(byte[] sequence) {
        this.sequence = sequence;
    }

    public int setLevel(int level) {
        // Stores any value; MMAPI clamps the level to 0 to 100.
        this.level = level;
        return level;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public void prefetch() {
    }

    public void stop() {
    }

    public void deallocate() {
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return wav == null ? "audio/x-tone-seq" : "audio/x-wav";
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    public void setMute(boolean mute) {
    }

    public boolean isMuted() {
        return false;
    }

    public int getLevel() {
        return level;
    }
}
