package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.unpublishWork. */
public final class ApiUnpublishWorkContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiUnpublishWorkContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label is set, and the stored result is in place before
        // unpublishWork re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.unpublishWork(null, this);
    }
}
