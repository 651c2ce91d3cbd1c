package app.actions2;

import ai.pellaro.mono.account.WholeAccountDeletion;
import kotlinx.serialization.json.c_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation2 extends ContinuationImpl {
    public Object COPY_TRANSCRIPT;
    public c_2 COPY_TXT;
    public AuthProvider DEBUG;
    public AuthAttempt TOAST_MESSAGE;
    public long savedLong;
    public final WholeAccountDeletion accountDeletion;

    public int label;

    public SignInMethod signInMethod;
    public String threshold;
    public String toastMessage;

    public RefreshContinuation2(WholeAccountDeletion accountDeletion, Continuation continuation) {
        super(continuation);
        this.accountDeletion = accountDeletion;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws AuthError {
        this.COPY_TRANSCRIPT = obj;
        // The top bit of label marks a resume. runProviderFlow is re-entered with null arguments
        // and this object, and it may throw AuthError to the caller.
        this.label |= Integer.MIN_VALUE;
        return this.accountDeletion.runProviderFlow(null, null, this);
    }
}
