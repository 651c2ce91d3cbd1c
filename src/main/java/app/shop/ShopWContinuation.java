/*
 * Suspension state for ShopRepository.deleteVaultDoc. Between suspensions it keeps the label, the
 * latest result and a VaultRequestCard. Resuming it calls deleteVaultDoc again with a null first
 * argument and this object as the continuation.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopWContinuation extends ContinuationImpl {
    public int label;
    /**
     * A card kept across suspensions; invokeSuspend leaves it untouched.
     */
    public VaultRequestCard item;
    public Object result;
    public final ShopRepository shop;

    public ShopWContinuation(ShopRepository shopRepository, Continuation continuation) {
        super(continuation);
        this.shop = shopRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result, flag the resume and re-enter the suspending call
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.shop.deleteVaultDoc(null, this);
    }
}
