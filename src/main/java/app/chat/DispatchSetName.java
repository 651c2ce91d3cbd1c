/*
 * One-argument action that stores the given name as the sync manager's current account. It then
 * dispatches the stored HapticTarget with a ConstantCallback that wraps the callback.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchSetName implements Function1 {
    public final int variant;
    public final SyncManager syncManager;
    public final Function2 dispatch;
    public final HapticTarget state;
    public final Function2 callback;

    public DispatchSetName(SyncManager syncManager, Function2 dispatch, HapticTarget state, Function2 callback, int i) {
        this.variant = i;
        this.syncManager = syncManager;
        this.dispatch = dispatch;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-String argument fails here with ClassCastException before anything is written;
        // null passes the cast and is stored as the account.
        String name = (String) obj;
        switch (this.variant) {
            // Variant 0 uses code 8 and any other variant uses 19. In both branches the account is
            // written before dispatch runs.
            case 0: {
                this.syncManager.accountProvider.currentAccount = name;
                this.dispatch.invoke(this.state, new ConstantCallback(8, this.callback));
                break;
            }
            default: {
                this.syncManager.accountProvider.currentAccount = name;
                this.dispatch.invoke(this.state, new ConstantCallback(19, this.callback));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
