/*
 * Holds the suspended state of WholeAccountDeletion.retryPendingTicket and re-enters it when the
 * awaited call completes.
 */
package app.actions2;

import ai.pellaro.mono.account.WholeAccountDeletion;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignOutContinuation extends ContinuationImpl {
    public Object result;

    public final WholeAccountDeletion accountDeletion;

    public int label;

    public SignOutContinuation(WholeAccountDeletion accountDeletion, Continuation continuation) {
        super(continuation);
        this.accountDeletion = accountDeletion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks this as a resume, so retryPendingTicket continues from its
        // saved step; result holds the value it resumes with.
        this.label |= Integer.MIN_VALUE;
        return this.accountDeletion.retryPendingTicket(this);
    }
}
