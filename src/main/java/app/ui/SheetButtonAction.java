/*
 * Button handler for an inbound card sheet. It forwards the scope, all sheet states, the sync
 * manager and the card to AnswerViewsKt.startLoading together with an action name. The variant
 * picks that name, so one class serves several buttons that share the same states.
 */
package app.ui;

import app.actions3.InboundCard;
import app.chat.SyncManager;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class SheetButtonAction implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final MutableState openState;
    public final MutableState textState;
    public final MutableState errorState;
    public final SyncManager syncManager;
    public final InboundCard card;
    /**
     * State for the result. It is passed on along with the open, text, error and loading states,
     * so startLoading can update the sheet from the coroutine it runs in the captured scope.
     */
    public final MutableState resultState;
    public final MutableState loadingState;

    public SheetButtonAction(CoroutineScope scope, MutableState openState, MutableState textState, MutableState errorState, SyncManager syncManager, InboundCard card, MutableState resultState, MutableState loadingState, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.openState = openState;
        this.textState = textState;
        this.errorState = errorState;
        this.syncManager = syncManager;
        this.card = card;
        this.resultState = resultState;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 2 both send "dismiss", 1 sends "hand_over", and any other value sends
        // "send". Example: a variant of 5 results in "send".
        switch (this.variant) {
            case 0: {
                MutableState loadingState = this.loadingState;
                AnswerViewsKt.startLoading(this.scope, this.openState, this.textState, this.errorState, this.syncManager, this.card, this.resultState, loadingState, "dismiss");
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState loadingState2 = this.loadingState;
                AnswerViewsKt.startLoading(this.scope, this.openState, this.textState, this.errorState, this.syncManager, this.card, this.resultState, loadingState2, "hand_over");
                return Unit.INSTANCE;
            }
            case 2: {
                MutableState loadingState3 = this.loadingState;
                AnswerViewsKt.startLoading(this.scope, this.openState, this.textState, this.errorState, this.syncManager, this.card, this.resultState, loadingState3, "dismiss");
                return Unit.INSTANCE;
            }
            default: {
                MutableState loadingState4 = this.loadingState;
                AnswerViewsKt.startLoading(this.scope, this.openState, this.textState, this.errorState, this.syncManager, this.card, this.resultState, loadingState4, "send");
                return Unit.INSTANCE;
            }
        }
    }
}
