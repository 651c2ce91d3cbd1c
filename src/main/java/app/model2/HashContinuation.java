/*
 * Continuation for the suspending MonoApi.answerAsk. It keeps the resumed result and a state
 * label, and on resumption calls answerAsk again, passing itself as the continuation.
 */
package app.model2;

import app.actions2.MonoApi;
import java.security.NoSuchAlgorithmException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link MonoApi#answerAsk}.
 */
public final class HashContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MonoApi owner;

    public HashContinuation(MonoApi monoApi, Continuation continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption. answerAsk is then re-entered with
        // null arguments, and this object carries the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.answerAsk(null, null, this);
    }
}
