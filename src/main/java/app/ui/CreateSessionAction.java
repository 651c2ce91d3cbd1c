/*
 * Click handler that opens a shop screen by wrapping the captured summary's shop id in a ShopHome
 * and handing it to the navigation callback.
 */
package app.ui;

import app.chat.ShopHome;
import app.shop.AccountShopSummary;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CreateSessionAction implements Function0 {
    public final int variant;
    public final Function1 onOpen;
    public final AccountShopSummary summary;

    public CreateSessionAction(Function1 onOpen, AccountShopSummary summary, int variant) {
        this.variant = variant;
        this.onOpen = onOpen;
        this.summary = summary;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // The shop id is read at click time rather than when the action is built, so a
                // null summary only fails when the action is invoked.
                ShopHome shopHome = new ShopHome(this.summary.shopId);
                this.onOpen.invoke(shopHome);
                return Unit.INSTANCE;
            }
            default: {
                ShopHome shopHome2 = new ShopHome(this.summary.shopId);
                this.onOpen.invoke(shopHome2);
                return Unit.INSTANCE;
            }
        }
    }
}
