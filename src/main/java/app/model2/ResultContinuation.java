/*
 * Suspension frame for DelegatingCollector.emit. On resume it stores the value, sets the sign bit
 * of label so the call is seen as a resume, and calls emit again with null and itself.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {

    public final DelegatingCollector owner;

    public ResultContinuation(DelegatingCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    public Object result;

    public int label;

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
