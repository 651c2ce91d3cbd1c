package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopRefreshContinuation extends ContinuationImpl {

    public String key;

    public Object refreshResult;

    public int refreshState;

    public final ShopRepository repository;

    public ShopRefreshContinuation(ShopRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.refreshResult = result;
        // The result and the top bit of refreshState are stored before refreshCard is re-entered
        // with this object.
        this.refreshState |= Integer.MIN_VALUE;
        return this.repository.refreshCard(null, null, this);
    }
}
