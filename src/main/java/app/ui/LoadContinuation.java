/*
 * Holds the locals and progress of a suspended `requestAccess` call. When resumed, it records the
 * result and re-enters that function with itself as the continuation.
 */
package app.ui;

import app.chat.SyncManager;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    /**
     * These fields hold the values `requestAccess` needs after resuming, since its own arguments
     * are null when it is re-entered from here.
     */
    public SyncManager store;
    public MutableState firstState;
    public MutableState secondState;
    public MutableState thirdState;
    public MutableState fourthState;
    public String id;

    public Function0 onDone;
    public int label;
    public Object result;

    public LoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of `label` is set before re-entry, while the lower bits keep the step
        // reached.
        this.label |= Integer.MIN_VALUE;
        return AnswerViewsKt.requestAccess(null, null, null, null, null, null, null, this);
    }
}
