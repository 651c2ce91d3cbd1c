package wallet;

/**
 * Stores the card's cardId in state. Both modes do the same thing.
 */
public final class SetCardAction implements e9.a_2 {

    public final int mode;
    public final OwnCard card;
    public final s1.u0_2 state;

    public SetCardAction(OwnCard card, s1.u0_2 state, int mode) {
        this.mode = mode;
        this.card = card;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                this.state.setValue(this.card.cardId);
                return q8.w_2.a;
            default:
                this.state.setValue(this.card.cardId);
                return q8.w_2.a;
        }
    }
}
