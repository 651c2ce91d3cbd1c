/*
 * A no-argument callback that starts a payment sync once its inputs are ready: the wallet pair
 * must be non-null and the current WalletState must carry both a cards key and a cards base. If
 * any of these is missing it returns Unit and changes nothing. Otherwise it resets three flags and
 * launches an AccountSyncCoroutine on the scope, handing it the merchant, the pair, both strings,
 * the WalletRepository and the MutableStates it will update.
 */
package wallet;

import app.actions2.AccountSyncCoroutine;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class StartPaymentAction implements Function0 {

    public final Pair wallet;
    public final CoroutineScope scope;
    public final State stateHolder;
    public final MutableState loading;
    public final MutableState error;
    public final MutableState submitting;
    public final String merchant;
    public final WalletRepository navigator;
    public final MutableState selectedCard;
    public final MutableState address;
    public final MutableState pinVisible;
    public final MutableState status;
    public final MutableState cardList;
    public final MutableState pending;
    public final MutableState lastError;

    public StartPaymentAction(Pair wallet, CoroutineScope scope, State stateHolder, MutableState loading, MutableState error, MutableState submitting, String merchant, WalletRepository navigator, MutableState selectedCard, MutableState address, MutableState pinVisible, MutableState status, MutableState cardList, MutableState pending, MutableState lastError) {
        super();
        this.wallet = wallet;
        this.scope = scope;
        this.stateHolder = stateHolder;
        this.loading = loading;
        this.error = error;
        this.submitting = submitting;
        this.merchant = merchant;
        this.navigator = navigator;
        this.selectedCard = selectedCard;
        this.address = address;
        this.pinVisible = pinVisible;
        this.status = status;
        this.cardList = cardList;
        this.pending = pending;
        this.lastError = lastError;
    }

    @Override
    public final Object invoke() {
        Pair current = this.wallet;
        if (current != null) {
            WalletState state = (WalletState) this.stateHolder.getValue();

            String cardsKey = state.getCardsKey();
            if (cardsKey != null) {
                // The state is read a second time here, so the cards base may come from a newer
                // WalletState than the cards key did if the holder changed between the two reads.
                state = (WalletState) this.stateHolder.getValue();

                String cardsBase = state.getCardsBase();
                if (cardsBase != null) {
                    // These flags are set before the launch so the coroutine starts with loading
                    // on and both error and submitting cleared; the Job is discarded, so repeated
                    // invocations each launch another coroutine.
                    this.loading.setValue(Boolean.TRUE);
                    this.error.setValue(Boolean.FALSE);
                    this.submitting.setValue(Boolean.FALSE);
                    AccountSyncCoroutine block = new AccountSyncCoroutine(this.merchant, current, cardsKey, cardsBase, this.navigator, this.selectedCard, this.loading, this.error, this.submitting, this.address, this.pinVisible, this.status, this.cardList, this.pending, this.lastError);
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                }
            }
        }

        return Unit.INSTANCE;
    }
}
