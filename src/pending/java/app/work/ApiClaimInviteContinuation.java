package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.claimInvite. */
public final class ApiClaimInviteContinuation extends w8.c_2 {
    public WorksJsonParser actions;
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiClaimInviteContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE sets just the sign bit; the lower label bits and the actions
        // field stay as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.claimInvite(null, this);
    }
}
