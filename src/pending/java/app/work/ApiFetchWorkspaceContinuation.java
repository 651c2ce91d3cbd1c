package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.fetchWorkspace. */
public final class ApiFetchWorkspaceContinuation extends ContinuationImpl {
    public final MonoApiClient owner;
    public WorksHome savedState;
    public int label;
    public Object result;
    public ApiFetchWorkspaceContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Label keeps its lower bits with the sign bit set; savedState stays on this object when
        // fetchWorkspace re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchWorkspace(this);
    }
}
