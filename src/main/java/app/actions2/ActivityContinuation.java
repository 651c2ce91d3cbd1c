/*
 * Continuation object for CheckoutRepository.startGoogleCheckout. On resume it records the
 * delivered result, sets the top bit of label, and calls startGoogleCheckout again with null
 * arguments and itself, returning that call's value.
 */
package app.actions2;

import android.app.Activity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityContinuation extends ContinuationImpl {
    public Activity activity;
    public int label;
    public String title;
    public Object result;

    public final CheckoutRepository owner;

    public ActivityContinuation(CheckoutRepository checkoutRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = checkoutRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.startGoogleCheckout(null, null, this);
    }
}
