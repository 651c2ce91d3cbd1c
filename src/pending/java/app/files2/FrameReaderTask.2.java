package app.files2;

// The rest of FrameReaderTask (src/main/java/app/files2/FrameReaderTask.java, kinds 0 and 1): kind 2 is OkHttp's
// Http2Connection$ReaderRunnable (checked with javap against okhttp 4.12.0): it passes itself to Http2Reader.nextFrame
// as the Http2Reader.Handler, whose eleven frame callbacks are OkHttp's own, and closes through the internal
// Http2Connection.close$okhttp(ErrorCode, ErrorCode, IOException). The build uses the real OkHttp; nothing calls it.

import java.io.IOException;

import kotlin.Unit;

public final class FrameReaderTask {
    public FrameReaderTask(na.o_2 connection, na.s_2 reader) {
        this.caseIndex = 2;
        this.sink = connection;
        this.source = reader;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            default: {
                na.o_2 connection = (na.o_2) this.sink;
                na.s_2 reader = (na.s_2) this.source;
                // Reads frames until the stream ends, then closes the connection with the matching codes
                try {
                    // The first read, made with true, must succeed. Otherwise the loop is never
                    // entered and the IOException path closes the connection.
                    if (!reader.a(true, this)) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    while (reader.a(false, this)) {
                    }
                } catch (IOException e) {
                    // An IOException returns normally with its own code pair. Any other Throwable
                    // uses a third pair and is rethrown. The reader goes to ha.b_2.d on every exit
                    // path, after the connection call.
                    connection.a(2, 2, e);
                    ha.b_2.d(reader);
                    return Unit.INSTANCE;
                } catch (Throwable th) {
                    connection.a(3, 3, null);
                    ha.b_2.d(reader);
                    throw th;
                }
                connection.a(1, 9, null);
                ha.b_2.d(reader);
                return Unit.INSTANCE;
            }
        }
    }
}
