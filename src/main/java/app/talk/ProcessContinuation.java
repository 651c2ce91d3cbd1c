/*
 * Coroutine state for MonoApi.endTalk. On resume it stores the result, sets the sign bit of label
 * and calls endTalk again with a null argument and itself as the continuation.
 */
package app.talk;

import app.actions2.MonoApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MonoApi owner;

    public ProcessContinuation(MonoApi monoApi, ContinuationImpl continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.endTalk(null, this);
    }
}
