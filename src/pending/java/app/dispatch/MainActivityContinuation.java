package app.dispatch;

import ai.pellaro.mono.MainActivity;

/** Continuation state for MainActivity.handlePendingInvite. */
public final class MainActivityContinuation extends w8.c_2 {
    public final MainActivity activity;
    public int label;
    public Object result;

    public MainActivityContinuation(MainActivity activity, u8.d_2 d_) {
        super(d_);
        this.activity = activity;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // The sign bit of label is set on every resume, before handlePendingInvite is re-entered
        // with this same object.
        label |= 0x80000000;
        return MainActivity.handlePendingInvite(activity, this);
    }
}
