package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.restoreWork. */
public final class ApiUnarchiveWorkContinuation extends ContinuationImpl {
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiUnarchiveWorkContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Result is saved first; OR-ing Integer.MIN_VALUE changes only the sign bit before
        // restoreWork re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.restoreWork(null, this);
    }
}
