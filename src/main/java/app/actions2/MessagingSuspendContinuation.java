/*
 * Continuation object whose resume stores the delivered result in result, sets the top bit of
 * label, and calls l on its w_2 owner with itself, returning that call's value.
 */
package app.actions2;

import com.google.firebase.messaging.w_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessagingSuspendContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final w_2 owner;

    public MessagingSuspendContinuation(w_2 repository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.l(this);
    }
}
