package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame that re-enters SyncManager.cancelStaleChoiceNotifications when it is resumed.
 */
public final class ContinuationOwned extends ContinuationImpl {
    public Object input;
    public int state;
    public final SyncManager owner;

    public ContinuationOwned(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result is stored before re-entry so that it is available in input.
        input = result;
        // Flag the label so the suspend function resumes from its saved state.
        state |= Integer.MIN_VALUE;
        return owner.cancelStaleChoiceNotifications(this);
    }
}
