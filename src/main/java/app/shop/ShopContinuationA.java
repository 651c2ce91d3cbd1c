/*
 * Holds the state of a suspended fetchOutboundRules call. On resume it stores the result, sets the
 * sign bit of label to mark the resumption, and calls the method again with itself so it continues
 * where it stopped.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopContinuationA extends ContinuationImpl {
    public Object result;
    public int label;
    public final ShopRepository repository;

    public ShopContinuationA(ShopRepository sr, Continuation completion) {
        super(completion);
        this.repository = sr;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchOutboundRules(this);
    }
}
