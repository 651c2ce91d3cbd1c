/*
 * Continuation for the suspending MonoApi.listAsks. It keeps the resumed result and a label, and
 * calls listAsks again with itself on resumption.
 */
package app.model2;

import app.actions2.MonoApi;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link MonoApi#listAsks}.
 */
public final class LoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MonoApi owner;

    public LoadContinuation(MonoApi monoApi, Continuation continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption. listAsks then takes its state from this object rather
        // than from the null argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.listAsks(null, this);
    }
}
