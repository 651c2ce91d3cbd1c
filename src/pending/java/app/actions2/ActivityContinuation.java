package app.actions2;

import android.app.Activity;
import w8.c_2;

public final class ActivityContinuation extends c_2 {
    public Activity activity;
    public int label;
    public String title;
    public Object result;

    public final CheckoutRepository owner;

    public ActivityContinuation(CheckoutRepository checkoutRepository, c_2 continuation) {
        super(continuation);
        this.owner = checkoutRepository;
    }

    /**
     * Stores the resumed result and sets the sign bit of label. This tells startGoogleCheckout
     * that it is resuming with this frame.
     */
    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.startGoogleCheckout(null, null, this);
    }
}
