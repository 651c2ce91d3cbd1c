package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.fetchHome. */
public final class ApiFetchWorkspaceContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public WorksHome savedState;
    public int label;
    public Object result;
    public ApiFetchWorkspaceContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Label keeps its lower bits with the sign bit set; savedState stays on this object when
        // fetchHome re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchHome(this);
    }
}
