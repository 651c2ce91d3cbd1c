/*
 * Continuation object for CheckoutRepository.startThinkingCheckout. Resuming stores the incoming
 * result, ORs Integer.MIN_VALUE into label, and re-enters startThinkingCheckout with null
 * arguments and this object, returning whatever that call returns.
 */
package app.actions2;

import android.app.Activity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityStartContinuation extends ContinuationImpl {
    public Activity activity;
    public int label;
    public String title;
    public Object result;

    public final CheckoutRepository owner;

    public ActivityStartContinuation(CheckoutRepository checkoutRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = checkoutRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.startThinkingCheckout(null, null, this);
    }

}
