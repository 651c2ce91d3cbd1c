package app.model2;

import app.actions2.MonoApi;
import coroutines.Continuation;
import java.security.NoSuchAlgorithmException;

/**
 * Suspended state of {@link MonoApi#answerAsk}.
 */
public final class HashContinuation extends Continuation {
    public Object result;
    public int label;
    public final MonoApi owner;

    public HashContinuation(MonoApi monoApi, Continuation continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws NoSuchAlgorithmException, ApiError {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption; answerAsk gets null arguments and
        // this state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.answerAsk(null, null, this);
    }
}
