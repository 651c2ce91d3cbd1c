/*
 * Holds the state of a suspended fetchShareLedger call, including a key string kept across
 * suspension. On resume it stores the result, flags label with the sign bit, and calls the method
 * again with a null first argument and itself.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopContinuationB extends ContinuationImpl {
    public String key;
    public Object result;
    public int label;
    public final ShopRepository repository;

    public ShopContinuationB(ShopRepository sr, Continuation completion) {
        super(completion);
        this.repository = sr;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchShareLedger(null, this);
    }
}
