/*
 * Saved state for a suspended SyncManager.answerClaim call: kind and ask hold its values between
 * suspensions, and label tracks its progress.
 */
package app.chat;

import app.model2.EnumKind;
import app.model2.LocalAsk;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedBind extends ContinuationImpl {
    public EnumKind kind;
    public LocalAsk ask;
    public Object result;
    public int label;
    public final SyncManager syncManager;

    public SuspendedBind(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resumption, then answerClaim is re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.syncManager.answerClaim(null, null, this);
    }
}
