package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implemented the methods from {@link MediaSource} to store and close the open {@link InputStream}
 * automatically, and define implementation of actual opening in {@link #createStream()}.
 */
public abstract class AbstractStreamOpener implements MediaSource {

    private InputStream stream;

    @Override
    public InputStream openStream() throws IOException {
        // Closes any earlier stream first, so each instance holds at most one open stream.
        this.close();
        return this.stream = this.createStream();
    }

    /**
     * Creates the stream to be opened and returned.
     * @return an open stream.
     */
    public abstract InputStream createStream() throws IOException;

    /**
     * Attempts to close currently opened stream.
     */
    @Override
    public void close() {
        if (this.stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {

            } finally {
                this.stream = null;
            }
        }
    }
}
