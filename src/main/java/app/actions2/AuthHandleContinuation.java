/*
 * Holds the suspended state for AuthRepository.beginEmailSignIn, with L$0 keeping a
 * PendingEmailCheck; on resume, invokeSuspend stores the value in result, sets label's sign bit
 * and re-enters beginEmailSignIn with a null argument and itself.
 */
package app.actions2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthHandleContinuation extends ContinuationImpl {
    public PendingEmailCheck L$0;
    public Object result;
    public int label;
    public final AuthRepository this$0;

    public AuthHandleContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.beginEmailSignIn(null, this);
    }
}
