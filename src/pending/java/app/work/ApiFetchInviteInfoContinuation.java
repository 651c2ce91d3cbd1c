package app.work;

import app.mono.api.MonoApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MonoApiClient.fetchInviteInfo. */
public final class ApiFetchInviteInfoContinuation extends ContinuationImpl {
    public WorksJsonParser savedActions;
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiFetchInviteInfoContinuation(MonoApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets just the sign bit of label; savedActions and the stored result remain here for
        // fetchInviteInfo to read.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchInviteInfo(this);
    }
}
