package app.ui;

import app.chat.SyncManager;
import kotlin.jvm.functions.Function0;

/**
 * Suspended state for requestAccess. Setting the sign bit of label marks a resume, so the call
 * continues from the saved label rather than starting again.
 */
public final class LoadContinuation extends w8.c_2 {
    public SyncManager store;
    public s1.u0_2 firstState;
    public s1.u0_2 secondState;
    public s1.u0_2 thirdState;
    public s1.u0_2 fourthState;
    public String id;

    public Function0 onDone;
    public int label;
    public Object result;

    public LoadContinuation(u8.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AnswerViewsKt.requestAccess(null, null, null, null, null, null, null, this);
    }
}
