package app.model2;

import app.actions2.MonoApi;
import app.coro.core.Continuation;

public final class ChoiceContinuation extends Continuation {
    public int label;
    public final MonoApi owner;
    public Object result;

    public ChoiceContinuation(MonoApi monoApi, Continuation continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    /**
     * On resume it saves the value, sets label's high bit and re-enters reactToMessage with null
     * arguments plus this continuation.
     */
    @Override
    public final Object resume(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.owner.reactToMessage(null, null, null, this);
    }
}
