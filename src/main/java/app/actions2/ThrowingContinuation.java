/*
 * Saved frame for a suspended AuthRepository.registerDevice call, with fields for a MonoApiClient
 * and a boolean. On resume it stores the result, sets the sign bit of label to mark a resumption,
 * and calls registerDevice again with null, false and itself.
 */
package app.actions2;

import app.model2.ApiError;
import app.model2.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThrowingContinuation extends ContinuationImpl {
    public MonoApiClient client;
    public boolean spilledFlag;
    public Object result;
    public int label;
    public final AuthRepository owner;

    public ThrowingContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.registerDevice(null, false, this);
    }
}
