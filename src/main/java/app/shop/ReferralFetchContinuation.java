/*
 * Saved-state frame for the suspending ComposeHelpers.shareQrImage: context, shopId and token hold
 * its locals across suspension, and invokeSuspend re-enters that function with this frame.
 */
package app.shop;

import android.content.Context;

import app.compose.widget.ComposeHelpers;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReferralFetchContinuation extends ContinuationImpl {
    public Context context;
    public int label;
    public String shopId;
    public String token;

    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks the frame as resuming, which is why the other
        // arguments are passed as null.
        this.label |= Integer.MIN_VALUE;
        return ComposeHelpers.shareQrImage(null, null, null, null, null, this);
    }

    public ReferralFetchContinuation(Continuation completion) {
        super(completion);
    }
}
