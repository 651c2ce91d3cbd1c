package app.shop;

import ai.pellaro.mono.shop.ShopRepository;

/**
 * Keeps item, label and result across one suspended deleteVaultDoc call.
 */
public final class ShopWContinuation extends w8.c_2 {
    public int label;
    public VaultRequestCard item;
    public Object result;
    public final ShopRepository shop;

    public ShopWContinuation(ShopRepository shopRepository, u8.d_2 continuation) {
        super(continuation);
        this.shop = shopRepository;
    }

    @Override
    public final Object m(Object obj) {
        // Store the result, flag the resume and re-enter the suspending call
        this.result = obj;
        // Integer.MIN_VALUE is the sign bit, so the low bits of label still hold the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.shop.deleteVaultDoc(null, this);
    }
}
