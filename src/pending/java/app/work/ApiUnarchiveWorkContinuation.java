package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.unarchiveWork. */
public final class ApiUnarchiveWorkContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiUnarchiveWorkContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Result is saved first; OR-ing Integer.MIN_VALUE changes only the sign bit before
        // unarchiveWork re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.unarchiveWork(null, this);
    }
}
