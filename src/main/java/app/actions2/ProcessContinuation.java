package app.actions2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public Object input;
    public int flags;
    public final GoogleSignInHelper worker;
    public CancellableContinuationImpl pending;

    public ProcessContinuation(GoogleSignInHelper googleSignInHelper, ContinuationImpl continuation) {
        super(continuation);
        this.worker = googleSignInHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The top bit records that this continuation was resumed. The call into signIn then passes null
        // arguments and this continuation.
        this.flags |= Integer.MIN_VALUE;
        return this.worker.signIn(null, null, this);
    }
}
