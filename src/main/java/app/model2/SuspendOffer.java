/*
 * Continuation for the suspending TakeoverApi.loadOffer. It stores the resumed result and a label,
 * and calls loadOffer again with itself when resumed.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link TakeoverApi#loadOffer}.
 */
public final class SuspendOffer extends ContinuationImpl {
    public Object result;
    public int label;
    public final TakeoverApi owner;

    public SuspendOffer(TakeoverApi takeoverApi, Continuation continuation) {
        super(continuation);
        this.owner = takeoverApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption. loadOffer is re-entered with a null argument, and its
        // state comes from this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadOffer(null, this);
    }
}
