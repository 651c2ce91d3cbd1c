package app.io.bytes;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Destination for bytes taken from a Buffer2.
 */
public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();

    void write(long byteCount, Buffer2 source);
}
