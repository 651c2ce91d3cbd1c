/*
 * Suspension frame for ShopRepository.uploadVaultItem that keeps the vault request card, a key,
 * the last result and the label. On resume it stores the result, sets the sign bit of label and
 * re-enters uploadVaultItem with null arguments, passing itself as the continuation.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopStoreContinuation extends ContinuationImpl {
    public VaultRequestCard item;
    public String key;
    public Object result;
    public int label;
    public final ShopRepository service;

    public ShopStoreContinuation(ShopRepository shopRepository, Continuation continuation) {
        super(continuation);
        this.service = shopRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.uploadVaultItem(null, null, null, null, this);
    }
}
