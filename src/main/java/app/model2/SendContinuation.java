/*
 * Holds the suspended state of MonoApiClient.isDeviceActive. Resumption stores the delivered value
 * in result and calls isDeviceActive again with this continuation.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuation extends ContinuationImpl {
    public String body;
    public int label;
    public final MonoApiClient owner;
    public Object result;
    public String url;

    public SendContinuation(MonoApiClient monoApiClient, Continuation continuation) {
        super(continuation);
        this.owner = monoApiClient;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The sign bit marks a resumption rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.isDeviceActive(null, this);
    }
}
