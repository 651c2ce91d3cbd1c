package app.actions2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public Object input;
    public int flags;
    public final GoogleSignInHelper owner;

    public FetchContinuation(GoogleSignInHelper googleSignInHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = googleSignInHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The top bit marks the resume before requestGoogleIdToken is re-entered with null arguments and this
        // continuation.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.requestGoogleIdToken(null, null, this);
    }
}
