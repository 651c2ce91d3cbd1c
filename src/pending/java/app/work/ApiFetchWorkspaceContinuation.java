package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.fetchWorkspace. */
public final class ApiFetchWorkspaceContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public WorksHome savedState;
    public int label;
    public Object result;
    public ApiFetchWorkspaceContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Label keeps its lower bits with the sign bit set; savedState stays on this object when
        // fetchWorkspace re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchWorkspace(this);
    }
}
