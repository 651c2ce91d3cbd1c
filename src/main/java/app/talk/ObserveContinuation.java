package app.talk;

import app.actions3.EventDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ObserveContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final EventDispatcher owner;

    /**
     * The parent continuation here is typed Continuation, unlike the other continuations in this
     * package.
     */
    public ObserveContinuation(EventDispatcher eventDispatcher, Continuation continuation) {
        super(continuation);
        this.owner = eventDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label, then re-enters emit with this continuation.
        return this.owner.emit(null, this);
    }
}
