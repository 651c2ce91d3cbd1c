package app.shop;

/**
 * Variants work in pairs: 0 and 2 send "full", while 1 and any other value send "available".
 * stockItem is always sent with a null third argument.
 */
public final class ShopStockAction implements e9.a_2 {
    public final int $variant;
    public final e9.q_2 dispatcher;
    public final ShopConfirmCard stockItem;

    public ShopStockAction(e9.q_2 dispatcher, ShopConfirmCard stockItem, int index) {
        this.$variant = index;
        this.dispatcher = dispatcher;
        this.stockItem = stockItem;
    }

    @Override
    public final Object invoke() {
        switch ($variant) {
            case 0:
                dispatcher.d(stockItem, "full", null);
                break;
            case 1:
                dispatcher.d(stockItem, "available", null);
                break;
            case 2:
                dispatcher.d(stockItem, "full", null);
                break;
            default:
                dispatcher.d(stockItem, "available", null);
                break;
        }
        return q8.w_2.a;
    }
}
