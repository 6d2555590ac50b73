package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the phone's tone and audio player, which MicroEmulator lacks: its own Manager
 * gives no tone device and matches only a lower-case "audio/x-wav". The players made here play
 * nothing audible; they report on standard output what they were handed (see StandInPlayer).
 * It must come before the microemulator jar on Java's classpath to replace that Manager.
 */
public final class Manager {

    /**
     * Gives the tone device for "device://tone".
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        // Every other locator fails here, though MMAPI also opens media URLs such as http.
        if (!"device://tone".equals(locator)) {
            throw new MediaException("No player for " + locator);
        }
        return new StandInPlayer(null);
    }

    /**
     * Gives a wav player, for the type in any letter case, that holds the bytes of the stream.
     */
    public static Player createPlayer(InputStream stream, String type)
            throws IOException, MediaException {
        if (!"audio/x-wav".equalsIgnoreCase(type)) {
            throw new MediaException("No player for " + type);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = stream.read(buffer)) > 0; ) {
            data.write(buffer, 0, n);
        }
        return new StandInPlayer(data.toByteArray());
    }
}
