package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame that re-enters SyncManager.fetchClaims when it is resumed.
 */
public final class ContinuationOwnedB extends ContinuationImpl {
    public Object input;
    public int state;
    public final SyncManager owner;

    public ContinuationOwnedB(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result is stored before re-entry so that it is available in input.
        this.input = result;
        // Flag the label so the suspend function resumes from its saved state.
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchClaims(this);
    }
}
