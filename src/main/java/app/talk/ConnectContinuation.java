/*
 * Coroutine state for MonoApi.startTalk. On resume it stores the result, sets the sign bit of
 * label and calls startTalk again, passing null for the four arguments and itself as the
 * continuation.
 */
package app.talk;

import app.actions2.MonoApi;
import app.model2.ApiError;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MonoApi owner;

    public ConnectContinuation(MonoApi monoApi, ContinuationImpl continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the other bits of label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.startTalk(null, null, null, null, this);
    }
}
