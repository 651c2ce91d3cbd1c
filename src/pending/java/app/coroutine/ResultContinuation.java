/*
 * Continuation for a suspend call on CacheEntry. When resumed, it stores the result, marks label
 * with the sign bit, and re-enters owner.run with itself so the call resumes from its saved label.
 * channel keeps a value across suspension points.
 */
package app.coroutine;

import app.channels.Channel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Channel channel;
    public Object result;
    public int label;
    public final CacheEntry owner;

    public ResultContinuation(CacheEntry cacheEntry, Continuation continuation) {
        super(continuation);
        this.owner = cacheEntry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit marks the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        // Whatever run returns is handed straight back to the caller of invokeSuspend.
        return this.owner.run(this);
    }
}
