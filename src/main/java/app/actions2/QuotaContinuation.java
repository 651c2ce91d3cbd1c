/*
 * Resumption object for a suspended AuthRepository.startEmailChallenge call. On resume,
 * invokeSuspend stores the incoming value in result, sets the top bit of label, and re-enters that
 * method with null arguments and itself as the continuation.
 */
package app.actions2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QuotaContinuation extends ContinuationImpl {
    public String name;
    public Object result;
    public int label;
    public final AuthRepository owner;

    public QuotaContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.startEmailChallenge(null, null, this);
    }
}
