package app.files2;

import java.io.IOException;

import app.ui.OutlineHeading;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * caseIndex 0 and 1 pass the heading to the function. The two-argument constructor always sets 2,
 * which takes the default branch and reads from the connection.
 */
public final class FrameReaderTask implements Function0 {
    public final int caseIndex;
    public final Object source;
    public final Object sink;

    public FrameReaderTask(Function1 function1, OutlineHeading outlineHeading, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = function1;
        this.sink = outlineHeading;
    }

    public FrameReaderTask(na.o_2 connection, na.s_2 reader) {
        this.caseIndex = 2;
        this.sink = connection;
        this.source = reader;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ((Function1) this.source).invoke((OutlineHeading) this.sink);
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.source).invoke((OutlineHeading) this.sink);
                return Unit.INSTANCE;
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
