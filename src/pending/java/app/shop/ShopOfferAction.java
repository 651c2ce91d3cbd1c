package app.shop;

/**
 * $variant selects the action string sent with offer: 0 sends "decline", 1 sends "publish", any
 * other value sends "withdraw". The third argument is always null.
 */
public final class ShopOfferAction implements e9.a_2 {
    public final FlashOfferCard offer;
    public final e9.q_2 dispatcher;
    public final int $variant;

    public ShopOfferAction(e9.q_2 dispatcher, FlashOfferCard offer, int index) {
        this.$variant = index;
        this.dispatcher = dispatcher;
        this.offer = offer;
    }

    @Override
    public final Object invoke() {
        switch ($variant) {
            case 0:
                dispatcher.d(offer, "decline", null);
                break;
            case 1:
                dispatcher.d(offer, "publish", null);
                break;
            default:
                dispatcher.d(offer, "withdraw", null);
                break;
        }
        return q8.w_2.a;
    }
}
