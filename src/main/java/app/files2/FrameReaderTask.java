/*
 * Turns a one-argument function and an OutlineHeading into a no-argument Function0: invoking it
 * applies the function to the heading and returns Unit. caseIndex 0 and 1 take the same path, and
 * any other value returns Unit without calling anything.
 */
package app.files2;

import java.io.IOException;

import app.ui.OutlineHeading;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FrameReaderTask implements Function0 {
    public final int caseIndex;
    public final Object source;
    public final Object sink;

    /**
     * Stores the function in source and the heading in sink, both typed Object, so invoke casts
     * them back on every call.
     */
    public FrameReaderTask(Function1 function1, OutlineHeading outlineHeading, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = function1;
        this.sink = outlineHeading;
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
        }
        // Kind 2 (the two-argument constructor, OkHttp's frame reader) waits in src/pending as FrameReaderTask.2.java.
        return Unit.INSTANCE;
    }
}
