package app.work;

import app.work.api.WorkApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkApi.fetchInvitation. */
public final class ApiFetchInviteInfoContinuation extends ContinuationImpl {
    public WorksJsonParser savedActions;
    public final WorkApi owner;
    public int label;
    public Object result;
    public ApiFetchInviteInfoContinuation(WorkApi owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets just the sign bit of label; savedActions and the stored result remain here for
        // fetchInvitation to read.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchInvitation(this);
    }
}
