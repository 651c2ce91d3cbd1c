package app.talk;

import app.actions3.EventDispatcher;

public final class ObserveContinuation extends w8.c_2 {
    public Object result;
    public int label;
    public final EventDispatcher owner;

    /**
     * The parent continuation here is typed u8.d_2, unlike the other continuations in this
     * package.
     */
    public ObserveContinuation(EventDispatcher eventDispatcher, u8.d_2 continuation) {
        super(continuation);
        this.owner = eventDispatcher;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label, then re-enters dispatch with this continuation.
        return this.owner.dispatch(null, this);
    }
}
