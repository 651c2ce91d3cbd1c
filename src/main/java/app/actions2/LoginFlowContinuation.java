/*
 * Holds the suspended state of AuthRepository.verifyPendingEmail2, including two PendingEmailCheck
 * values kept across suspensions, and re-enters it on resume.
 */
package app.actions2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginFlowContinuation extends ContinuationImpl {
    public PendingEmailCheck verificationState;
    public Object KEYLISTENER_MANUAL;
    public PendingEmailCheck KEYLISTENER_NONE;
    public final AuthRepository repository;
    public int KEYLISTENER_ON;

    public LoginFlowContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.repository = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.KEYLISTENER_MANUAL = obj;
        // KEYLISTENER_ON acts as the label here; its sign bit marks the call to
        // verifyPendingEmail2 as a resume.
        this.KEYLISTENER_ON |= Integer.MIN_VALUE;
        return this.repository.verifyPendingEmail2(null, this);
    }
}
