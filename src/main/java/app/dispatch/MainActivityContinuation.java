/*
 * Holds the resume state for MainActivity.handlePendingInvite. On each resumption, invokeSuspend
 * stores the result, sets the top bit of label and re-enters that method with this same object as
 * its continuation.
 */
package app.dispatch;

import ai.pellaro.mono.MainActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for MainActivity.handlePendingInvite. */
public final class MainActivityContinuation extends ContinuationImpl {
    public final MainActivity activity;
    public int label;
    public Object result;

    public MainActivityContinuation(MainActivity activity, Continuation d_) {
        super(d_);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return MainActivity.handlePendingInvite(activity, this);
    }
}
