package app.shop;

import ai.pellaro.mono.shop.ShopRepository;

public final class ShopUContinuation extends w8.c_2 {
    public String cachedText;
    public int label;
    public Object result;
    public final ShopRepository shop;

    public ShopUContinuation(ShopRepository shopRepository, w8.c_2 continuation) {
        super(continuation);
        this.shop = shopRepository;
    }

    @Override
    public final Object m(Object obj) {
        // Store the result, flag the resume and re-enter the suspending call
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.shop.rotateDeskToken(null, this);
    }
}
