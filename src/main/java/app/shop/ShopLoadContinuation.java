/*
 * Suspension frame for ShopRepository.undoDeskRotate that keeps a RotateUndoState, the last result
 * and the label. On resume it stores the result, sets the sign bit of label and re-enters
 * undoDeskRotate with this frame.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopLoadContinuation extends ContinuationImpl {
    public RotateUndoState state;
    public Object result;
    public int label;
    public final ShopRepository service;

    public ShopLoadContinuation(ShopRepository shopRepository, Continuation continuation) {
        super(continuation);
        this.service = shopRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.undoDeskRotate(this);
    }
}
