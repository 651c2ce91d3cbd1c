/*
 * Resumption object for AuthRepository.requestEmailCode. On resume, invokeSuspend records the
 * incoming value in result, sets the top bit of label, then calls requestEmailCode with a null
 * first argument and itself as the continuation.
 */
package app.actions2;

import app.model2.ApiError;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public String name;
    public Object result;
    public int label;
    public final AuthRepository owner;

    public SyncContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestEmailCode(null, this);
    }
}
