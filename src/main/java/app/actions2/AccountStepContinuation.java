/*
 * Holds the suspended state of WholeAccountDeletion.failWithError, including a saved string, and
 * re-enters that function on resume.
 */
package app.actions2;

import ai.pellaro.mono.account.WholeAccountDeletion;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountStepContinuation extends ContinuationImpl {
    public String savedString;
    public Object FLAG_AUTH;
    public final WholeAccountDeletion TITLE_BASIC_INFO;
    public int label;

    public AccountStepContinuation(WholeAccountDeletion accountDeletion, Continuation continuation) {
        super(continuation);
        this.TITLE_BASIC_INFO = accountDeletion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.FLAG_AUTH = obj;
        // Marks the label as a resume before re-entering failWithError with this continuation, so
        // the call picks up at its saved step.
        this.label |= Integer.MIN_VALUE;
        return this.TITLE_BASIC_INFO.failWithError(null, null, this);
    }
}
