package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.claimInvite. */
public final class ApiClaimInviteContinuation extends ContinuationImpl {
    public WorksJsonParser actions;
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiClaimInviteContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE sets just the sign bit; the lower label bits and the actions
        // field stay as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.claimInvite(null, this);
    }
}
