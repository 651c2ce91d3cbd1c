/*
 * Saved frame for a suspended AuthRepository.resumePendingSignIn call. On resume it stores the
 * result, sets the sign bit of label to mark a resumption, and calls resumePendingSignIn again
 * with itself.
 */
package app.actions2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository owner;

    public OwnerContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resumePendingSignIn(this);
    }
}
