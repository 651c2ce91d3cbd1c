/*
 * Keeps the resume state of a suspended MonoApi.postBrainOps. invokeSuspend saves the resumed
 * value, sets label's sign bit, and calls postBrainOps again with null, null and itself.
 */
package app.brain;

import app.actions2.MonoApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state for MonoApi.postBrainOps. */
public final class StepTwoContinuation extends ContinuationImpl {
    public final MonoApi owner;
    public Object result;
    public int label;

    public StepTwoContinuation(MonoApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return owner.postBrainOps(null, null, this);
    }
}
