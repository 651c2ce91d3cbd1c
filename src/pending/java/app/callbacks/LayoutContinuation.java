/*
 * Continuation frame for ApprovalTier.runSuspend, holding the resumed result and the values saved
 * between suspension points.
 */
package app.callbacks;

import app.ui.tasks.GroupChat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LayoutContinuation extends ContinuationImpl {
    public GroupChat collector;
    public Object result;
    public int resultIndex;
    public final ApprovalTier owner;
    public SuspendLambda value;

    public LayoutContinuation(ApprovalTier tier, Continuation continuation) {
        super(continuation);
        this.owner = tier;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the frame as resumed, so runSuspend can tell a resumption
        // apart from a first call.
        this.resultIndex |= Integer.MIN_VALUE;
        // Re-enters runSuspend with null arguments, because on resumption the saved state lives in
        // this frame.
        return this.owner.runSuspend(null, null, this);
    }
}
