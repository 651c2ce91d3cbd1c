/*
 * Keeps the resume point and result for w_2.v. invokeSuspend stores the incoming result, sets the
 * sign bit of label and calls v again with this frame as its continuation.
 */
package app.actions2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation frame for the suspending w_2.v call.
public final class MessagingResumeV extends ContinuationImpl {
    public final com.google.firebase.messaging.w_2 messaging;
    public int label;
    public Object result;

    public MessagingResumeV(com.google.firebase.messaging.w_2 monoRepository, ContinuationImpl continuation) {
        super(continuation);
        this.messaging = monoRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return messaging.v(this);
    }
}
