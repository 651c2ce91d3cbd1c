/*
 * Keeps the resume state of a suspended SyncManager.performSync, with items and key held beside
 * result and label. invokeSuspend saves the resumed value, sets label's sign bit, and calls
 * performSync again with itself.
 */
package app.brain;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state for SyncManager.performSync. */
public final class StepThreeContinuation extends ContinuationImpl {
    public final SyncManager owner;
    public Object result;
    public int label;
    public List items;
    public String key;

    public StepThreeContinuation(SyncManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return owner.performSync(this);
    }
}
