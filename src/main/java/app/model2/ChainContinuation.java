/*
 * Holds the saved state of a suspended call to DelegatingCollector.emit. When resumed, it records
 * the incoming value and re-enters emit with itself as the continuation.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChainContinuation extends ContinuationImpl {
    public int label;
    public final DelegatingCollector owner;
    public Object result;

    public ChainContinuation(DelegatingCollector delegatingCollector, Continuation continuation) {
        super(continuation);
        this.owner = delegatingCollector;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sets the sign bit of label to flag a resumption rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
