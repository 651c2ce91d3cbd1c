package app.shop;

import ai.pellaro.mono.shop.ShopRepository;

/**
 * Keeps cachedText, label and result across one suspended fetchKindPacks call.
 */
public final class ShopQContinuation extends w8.c_2 {
    public String cachedText;
    public int label;
    public Object result;
    public final ShopRepository shop;

    public ShopQContinuation(ShopRepository shopRepository, w8.c_2 continuation) {
        super(continuation);
        this.shop = shopRepository;
    }

    @Override
    public final Object m(Object obj) {
        // Store the result, flag the resume and re-enter the suspending call
        this.result = obj;
        // Integer.MIN_VALUE is the sign bit, so the low bits of label still hold the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.shop.fetchKindPacks(null, this);
    }
}
