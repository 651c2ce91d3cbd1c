/*
 * Suspension state for SyncManager.fetchMergeOffer: resuming stores the result, sets label's sign
 * bit, and calls fetchMergeOffer again with this object so it continues from where it suspended.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispatchContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final SyncManager owner;

    public DispatchContinuation(SyncManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.fetchMergeOffer(null, this);
    }
}
