package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import continuations.ContinuationStep;

public final class ShopContinuationA extends ContinuationStep {
    public Object result;
    public int label;
    public final ShopRepository repository;

    /**
     * Resume point for fetchOutboundRules.
     */
    public ShopContinuationA(ShopRepository sr, ContinuationStep completion) {
        super(completion);
        this.repository = sr;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resume, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchOutboundRules(this);
    }
}
