/*
 * Runs one of two SyncManager operations on a Guess: removeLine for variant 0 and updateFieldValue
 * otherwise. Both receive the Guess's raw and path values, read when invoke runs.
 */
package app.ui;

import app.chat.Guess;
import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PairActionTask implements Function0 {
    public final int variant;
    public final SyncManager target;
    public final Guess item;

    public PairActionTask(final SyncManager sharedCoroutine, final Guess item, final int i) {
        this.variant = i;
        this.target = sharedCoroutine;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.target.removeLine(
                    this.item.raw, this.item.path);
                return Unit.INSTANCE;
            default:
                this.target.updateFieldValue(
                    this.item.raw, this.item.path);
                return Unit.INSTANCE;
        }
    }
}
