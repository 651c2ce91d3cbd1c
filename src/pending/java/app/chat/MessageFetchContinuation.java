/*
 * Holds the state of its owner's suspend method t between resumptions: invokeSuspend records the
 * result, sets label's top bit and calls t again with this continuation.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessageFetchContinuation extends ContinuationImpl {
    public long spilledLong;
    public Object result;
    public int label;
    public final com.google.firebase.messaging.w_2 this$0;

    public MessageFetchContinuation(com.google.firebase.messaging.w_2 owner, ContinuationImpl completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.t(this);
    }
}
