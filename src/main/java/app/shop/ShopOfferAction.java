/*
 * Zero-argument callback that reports one action on a FlashOfferCard by calling the dispatcher
 * with the card, an action string and null, then returning Unit. $variant picks the string: 0
 * gives decline, 1 gives publish, and every other value gives withdraw.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ShopOfferAction implements Function0 {
    public final FlashOfferCard offer;
    public final Function3 dispatcher;
    public final int $variant;

    public ShopOfferAction(Function3 dispatcher, FlashOfferCard offer, int index) {
        this.$variant = index;
        this.dispatcher = dispatcher;
        this.offer = offer;
    }

    @Override
    public final Object invoke() {
        switch ($variant) {
            case 0:
                dispatcher.invoke(offer, "decline", null);
                break;
            case 1:
                dispatcher.invoke(offer, "publish", null);
                break;
            default:
                dispatcher.invoke(offer, "withdraw", null);
                break;
        }
        return Unit.INSTANCE;
    }
}
