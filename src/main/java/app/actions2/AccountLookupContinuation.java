/*
 * Holds the suspended state of WholeAccountDeletion.submitChallenge and, when resumed, re-enters
 * that function with the result.
 */
package app.actions2;

import ai.pellaro.mono.account.WholeAccountDeletion;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountLookupContinuation extends ContinuationImpl {
    public Object FLAG_AUTH;
    public final WholeAccountDeletion TITLE_BASIC_INFO;
    public int label;

    public int savedInt;

    public AccountLookupContinuation(WholeAccountDeletion accountDeletion, Continuation continuation) {
        super(continuation);
        this.TITLE_BASIC_INFO = accountDeletion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.FLAG_AUTH = obj;
        // The sign bit tells submitChallenge it is being resumed, so it continues from its saved
        // step rather than starting fresh.
        this.label |= Integer.MIN_VALUE;
        return WholeAccountDeletion.submitChallenge(this.TITLE_BASIC_INFO, 0, this);
    }
}
