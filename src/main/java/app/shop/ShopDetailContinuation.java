/*
 * Suspension frame for ShopRepository.updateGuard that keeps the slug, the last result and the
 * label between suspensions. On resume, invokeSuspend stores the result, sets the sign bit of
 * label and calls updateGuard again with null arguments, passing this frame as the continuation.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopDetailContinuation extends ContinuationImpl {
    public String slug;
    public Object result;
    public int label;
    public final ShopRepository service;

    public ShopDetailContinuation(ShopRepository shopRepository, Continuation continuation) {
        super(continuation);
        this.service = shopRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.updateGuard(null, null, null, null, this);
    }
}
