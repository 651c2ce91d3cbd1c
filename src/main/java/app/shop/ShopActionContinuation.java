package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopActionContinuation extends ContinuationImpl {
    public final ShopRepository repository;
    public ListingState listing;
    public int label;
    public String shopId;
    public Object result;
    public int step;
    public String subtitle;
    public String title;
    public String token;

    public ShopActionContinuation(ShopRepository shopRepository, ContinuationImpl continuation) {
        super(continuation);
        repository = shopRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before the call re-enters performCardAction. Only this
        // continuation is passed, and every other argument slot is null.
        this.label |= Integer.MIN_VALUE;
        return repository.performCardAction(null, null, null, null, null, this);
    }
}
