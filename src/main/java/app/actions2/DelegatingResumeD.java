/*
 * Keeps cancelStaleJob's place between suspensions: label records the resume point, value receives
 * the resumed result, and state is a CompletableDeferred slot. invokeSuspend stores the result,
 * sets label's sign bit and re-enters cancelStaleJob with this frame.
 */
package app.actions2;

import kotlinx.coroutines.CompletableDeferred;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation frame for GoogleSignInHelper.cancelStaleJob.
public final class DelegatingResumeD extends ContinuationImpl {
    public final GoogleSignInHelper owner;
    public CompletableDeferred state;
    public int label;
    public Object value;

    public DelegatingResumeD(GoogleSignInHelper googleSignInHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = googleSignInHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.cancelStaleJob(this);
    }
}
