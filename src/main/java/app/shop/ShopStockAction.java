/*
 * Zero-argument callback that sends one stock status for a ShopConfirmCard to the dispatcher,
 * along with null, and returns Unit. Variants 0 and 2 send full, while 1 and every other value
 * send available. Only whether $variant is 0 or 2 decides the string.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ShopStockAction implements Function0 {
    public final int $variant;
    public final Function3 dispatcher;
    public final ShopConfirmCard stockItem;

    public ShopStockAction(Function3 dispatcher, ShopConfirmCard stockItem, int index) {
        this.$variant = index;
        this.dispatcher = dispatcher;
        this.stockItem = stockItem;
    }

    @Override
    public final Object invoke() {
        switch ($variant) {
            case 0:
                dispatcher.invoke(stockItem, "full", null);
                break;
            case 1:
                dispatcher.invoke(stockItem, "available", null);
                break;
            case 2:
                dispatcher.invoke(stockItem, "full", null);
                break;
            default:
                dispatcher.invoke(stockItem, "available", null);
                break;
        }
        return Unit.INSTANCE;
    }
}
