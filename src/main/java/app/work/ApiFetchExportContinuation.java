package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.exportStatements. */
public final class ApiFetchExportContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiFetchExportContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the label sign bit, keeping lower bits; exportStatements is re-entered with 0 as its
        // first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.exportStatements(0, this);
    }
}
