/*
 * Holds the state of a SyncManager.submitAcknowledgement suspend call between resumptions:
 * invokeSuspend stores the result, sets label's top bit and re-enters submitAcknowledgement with
 * null and this continuation.
 */
package app.chat;

import app.model2.WebTakeoverInfo;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreLoadContinuation extends ContinuationImpl {
    public WebTakeoverInfo takeoverInfo;
    public Object result;
    public int label;
    public final SyncManager this$0;

    public StoreLoadContinuation(SyncManager viewModel, ContinuationImpl completion) {
        super(completion);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.submitAcknowledgement(null, this);
    }
}
