package app.io.bytes;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;

/**
 * Supplies bytes into a Buffer under its own timeout.
 */
public interface Source extends Closeable {
    long read(long byteCount, Buffer buffer);

    Timeout timeout();
}
