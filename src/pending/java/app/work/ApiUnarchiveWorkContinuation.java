package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.unarchiveWork. */
public final class ApiUnarchiveWorkContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiUnarchiveWorkContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Result is saved first; OR-ing Integer.MIN_VALUE changes only the sign bit before
        // unarchiveWork re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.unarchiveWork(null, this);
    }
}
