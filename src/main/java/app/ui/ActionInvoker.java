/*
 * Wraps one of two view-model calls as a no-argument Kotlin function. Kinds 0 and 2 restart the
 * device job for the captured item, and every other kind removes its bot. The view-model, item and
 * kind are fixed at construction, so each invoke repeats the same call and returns Unit.
 */
package app.ui;

import app.chat.SyncManager;
import app.model.Matter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {

    public final int kind;
    public final Matter item;
    public final SyncManager viewModel;

    public ActionInvoker(SyncManager vm, Matter item, int weight) {
        this.kind = weight;
        this.viewModel = vm;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                viewModel.restartDeviceJob(item);
                break;
            case 1:
                viewModel.removeBot(item);
                break;
            case 2:
                viewModel.restartDeviceJob(item);
                break;
            default:
                viewModel.removeBot(item);
                break;
        }
        return Unit.INSTANCE;
    }
}
