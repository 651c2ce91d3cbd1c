/*
 * Saved frame for SyncManager.loadToday. name, timestamp and flag keep their values across
 * suspension, and invokeSuspend records the result, sets the resume flag in state and re-enters
 * loadToday with null arguments.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationTimed extends ContinuationImpl {
    public String name;
    public Long timestamp;
    public boolean flag;
    public Object input;
    public int state;
    public final SyncManager owner;

    public ContinuationTimed(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        input = result;
        // Flag the label so the suspend function resumes from its saved state.
        state |= Integer.MIN_VALUE;
        return owner.loadToday(null, null, this);
    }
}
