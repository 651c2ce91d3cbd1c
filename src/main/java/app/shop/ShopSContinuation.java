/*
 * Suspension state for ShopRepository.resumeShop. Between suspensions it keeps the label, the
 * latest result and a cached string. Resuming it calls resumeShop again with a null first argument
 * and this object as the continuation.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopSContinuation extends ContinuationImpl {
    public String cachedText;
    public int label;
    public Object result;
    public final ShopRepository shop;

    public ShopSContinuation(ShopRepository shopRepository, ContinuationImpl continuation) {
        super(continuation);
        this.shop = shopRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result, flag the resume and re-enter the suspending call
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Whatever resumeShop returns, including a suspension marker, goes back unchanged.
        return this.shop.resumeShop(null, this);
    }
}
