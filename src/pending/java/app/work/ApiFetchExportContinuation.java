package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.fetchExport. */
public final class ApiFetchExportContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiFetchExportContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the label sign bit, keeping lower bits; fetchExport is re-entered with 0 as its
        // first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchExport(0, this);
    }
}
