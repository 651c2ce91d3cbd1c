/*
 * Suspension frame for TakeoverSession.typeText. It holds the resumed value, the label, and one
 * String and one int field. On resume it sets the sign bit of label and calls typeText again with
 * null and itself.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final TakeoverSession owner;

    public SuspendContinuation(TakeoverSession takeoverSession, ContinuationImpl continuation) {
        super(continuation);
        this.owner = takeoverSession;
    }

    public Object result;

    public int label;

    public String L$0;

    public int I$0;

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.typeText(null, this);
    }
}
