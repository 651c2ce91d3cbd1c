/*
 * Holds the suspended state of MonoApi.sendMessageNow. When resumed, it saves the delivered value
 * in result and re-enters sendMessageNow with itself as the continuation.
 */
package app.model2;

import app.actions2.MonoApi;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerResumeContinuation extends ContinuationImpl {
    public int label;
    public final MonoApi owner;
    public Object result;

    public OwnerResumeContinuation(MonoApi monoApi, Continuation continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Setting the sign bit marks the re-entry as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendMessageNow(null, null, 0, this);
    }
}
