/*
 * Holds the suspended state for AuthRepository.verifyEmailCode, with L$0 keeping an
 * EmailChallenge; on resume, invokeSuspend stores the value in result, sets label's sign bit and
 * calls verifyEmailCode again with null arguments and this object.
 */
package app.actions2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthFlowContinuation extends ContinuationImpl {
    public EmailChallenge L$0;
    public Object result;
    public int label;
    public final AuthRepository this$0;

    public AuthFlowContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.verifyEmailCode(null, null, this);
    }
}
