/*
 * Resumption object for AuthRepository.restoreSession. On resume, it saves the incoming value in
 * result, sets the top bit of label, and calls restoreSession again with itself as the
 * continuation.
 */
package app.actions2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository owner;

    public RefreshContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.restoreSession(this);
    }
}
