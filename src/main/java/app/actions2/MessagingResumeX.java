/*
 * Keeps the resume point and result for w_2.x. invokeSuspend stores the incoming result, sets the
 * sign bit of label and calls x again with this frame, passing null for both other arguments.
 */
package app.actions2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation frame for the suspending w_2.x call.
public final class MessagingResumeX extends ContinuationImpl {
    public final com.google.firebase.messaging.w_2 messaging;
    public int label;
    public Object result;

    public MessagingResumeX(com.google.firebase.messaging.w_2 monoRepository, ContinuationImpl continuation) {
        super(continuation);
        this.messaging = monoRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return messaging.x(null, null, this);
    }
}
