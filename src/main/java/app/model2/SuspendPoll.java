/*
 * Continuation for the suspending TakeoverApi.viewTakeover. It stores the resumed result and a
 * label, and calls viewTakeover again with itself when resumed.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link TakeoverApi#viewTakeover}.
 */
public final class SuspendPoll extends ContinuationImpl {
    public Object result;
    public int label;
    public final TakeoverApi owner;

    public SuspendPoll(TakeoverApi takeoverApi, Continuation continuation) {
        super(continuation);
        this.owner = takeoverApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption. Both arguments are passed as null, and the state comes
        // from this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.viewTakeover(null, null, this);
    }
}
