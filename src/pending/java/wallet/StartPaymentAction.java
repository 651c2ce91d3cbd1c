package wallet;

import app.actions2.AccountSyncCoroutine;

/**
 * Click handler that starts the payment sync coroutine. It does so only when wallet, cardsKey and
 * cardsBase are all non-null; otherwise it does nothing.
 */
public final class StartPaymentAction implements e9.a_2 {

    public final q8.h_2 wallet;
    public final p9.u_2 scope;
    public final s1.n2_2 stateHolder;
    public final s1.u0_2 loading;
    public final s1.u0_2 error;
    public final s1.u0_2 submitting;
    public final String merchant;
    public final WalletRepository navigator;
    public final s1.u0_2 selectedCard;
    public final s1.u0_2 address;
    public final s1.u0_2 pinVisible;
    public final s1.u0_2 status;
    public final s1.u0_2 cardList;
    public final s1.u0_2 pending;
    public final s1.u0_2 lastError;

    public StartPaymentAction(q8.h_2 wallet, p9.u_2 scope, s1.u0_2 stateHolder, s1.u0_2 loading, s1.u0_2 error, s1.u0_2 submitting, String merchant, WalletRepository navigator, s1.u0_2 selectedCard, s1.u0_2 address, s1.u0_2 pinVisible, s1.u0_2 status, s1.u0_2 cardList, s1.u0_2 pending, s1.u0_2 lastError) {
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
        q8.h_2 current = this.wallet;
        if (current != null) {
            WalletState state = (WalletState) this.stateHolder.getValue();

            String cardsKey = state.cardsKey;
            if (cardsKey != null) {
                // stateHolder is read again here, so cardsKey and cardsBase may come from
                // different reads.
                state = (WalletState) this.stateHolder.getValue();

                String cardsBase = state.cardsBase;
                if (cardsBase != null) {
                    // The flags are set before the launch, so the UI shows loading with no stale
                    // error or submitting flag. The coroutine receives these same holders.
                    this.loading.setValue(Boolean.TRUE);
                    this.error.setValue(Boolean.FALSE);
                    this.submitting.setValue(Boolean.FALSE);
                    AccountSyncCoroutine block = new AccountSyncCoroutine(this.merchant, current, cardsKey, cardsBase, this.navigator, this.selectedCard, this.loading, this.error, this.submitting, this.address, this.pinVisible, this.status, this.cardList, this.pending, this.lastError, null);
                    p9.w_2.t(this.scope, null, block, 3);
                }
            }
        }

        return q8.w_2.a;
    }
}
