package app.shop;

import ai.pellaro.mono.shop.ShopRepository;

/**
 * Keeps cachedText, flag, label and result across one suspended setDeskPin call.
 */
public final class ShopVContinuation extends w8.c_2 {
    public String cachedText;
    public boolean flag;
    public Object result;
    public int label;
    public final ShopRepository shop;

    public ShopVContinuation(ShopRepository shopRepository, w8.c_2 continuation) {
        super(continuation);
        this.shop = shopRepository;
    }

    @Override
    public final Object m(Object obj) {
        // Store the result, flag the resume and re-enter the suspending call
        this.result = obj;
        // The sign bit marks the resume. The low bits of label still hold the resume point, and
        // the call passes false last.
        this.label |= Integer.MIN_VALUE;
        return this.shop.setDeskPin(null, null, this, false);
    }
}
