/*
 * Wraps a call that opens the owner's navigator with a stored Context. Each variant, including the
 * default, makes the same open call, so the variant number selects no different behaviour; invoke
 * always returns Unit.
 */
package app.actions2;

import android.content.Context;
import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextInitializer implements Function0 {
    /**
     * Read only by the switch in invoke, where every branch ends in the same call.
     */
    public final int variant;
    public final SyncManager owner;
    public final Context context;

    public ContextInitializer(SyncManager syncManager, Context context, int i) {
        this.variant = i;
        this.owner = syncManager;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.owner.navigator.open(this.context);
                break;
            case 1:
                this.owner.navigator.open(this.context);
                break;
            case 2:
                this.owner.navigator.open(this.context);
                break;
            case 3:
                this.owner.navigator.open(this.context);
                break;
            default:
                this.owner.navigator.open(this.context);
                break;
        }
        return Unit.INSTANCE;
    }
}
