/*
 * Suspension record for SyncManager.refreshAll, with L$0 to L$2 keeping values across the pause.
 * On resumption, invokeSuspend stores the result, sets the sign bit of state and re-enters
 * refreshAll with false, false, null and itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationB extends ContinuationImpl {
    public boolean L$0;
    public boolean L$1;
    public Long L$2;
    public final SyncManager viewModel;
    public Object result;
    public int state;

    public ContinuationB(SyncManager chatRepository, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.viewModel.refreshAll(false, false, null, this);
    }
}
