package app.io.bytes;

import java.io.Closeable;

/**
 * Supplies bytes into a Buffer2 under its own timeout.
 */
public interface Source extends Closeable {
    long read(long byteCount, Buffer2 buffer);

    Timeout timeout();
}
