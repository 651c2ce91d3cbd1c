package app.shop;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * A price card's answer: variant 0 sends "dismiss"; any other sends "send_sms" with the edited draft, trimmed, or null
 * when it is empty or unchanged from the card's own draft.
 */
public final class PriceAlertAction implements Function0 {
    public final Function3 dispatcher;
    public final PriceAlertCard card;
    public final MutableState draft;
    public final int variant;

    public PriceAlertAction(Function3 dispatcher, PriceAlertCard card, MutableState draft, int variant) {
        this.dispatcher = dispatcher;
        this.card = card;
        this.draft = draft;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        if (this.variant == 0) {
            this.dispatcher.invoke(this.card, "dismiss", null);
        } else {
            String text = ((String) this.draft.getValue()).trim();
            this.dispatcher.invoke(this.card, "send_sms", text.isEmpty() || text.equals(this.card.getDraftSmsText()) ? null : text);
        }
        return Unit.INSTANCE;
    }
}
