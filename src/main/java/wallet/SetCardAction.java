/*
 * A no-argument callback that writes the captured card's id into a MutableState and returns Unit.
 * Both mode branches perform the same write, so the mode value has no effect on the outcome.
 */
package wallet;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetCardAction implements Function0 {

    public final int mode;
    public final OwnCard card;
    public final MutableState state;

    public SetCardAction(OwnCard card, MutableState state, int mode) {
        this.mode = mode;
        this.card = card;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                this.state.setValue(this.card.getId());
                return Unit.INSTANCE;
            default:
                this.state.setValue(this.card.getId());
                return Unit.INSTANCE;
        }
    }
}
