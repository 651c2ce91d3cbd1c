/*
 * Suspension state for ShopRepository.setDeskPin. Between suspensions it keeps the label, the
 * latest result, a cached string and a boolean. Resuming it calls setDeskPin again with null, null
 * and false, and this object as the continuation.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopVContinuation extends ContinuationImpl {
    public String cachedText;
    /**
     * A boolean kept across suspensions; invokeSuspend neither reads nor writes it.
     */
    public boolean flag;
    public Object result;
    public int label;
    public final ShopRepository shop;

    public ShopVContinuation(ShopRepository shopRepository, ContinuationImpl continuation) {
        super(continuation);
        this.shop = shopRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result, flag the resume and re-enter the suspending call
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.shop.setDeskPin(null, null, false, this);
    }
}
