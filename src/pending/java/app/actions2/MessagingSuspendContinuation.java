package app.actions2;

import com.google.firebase.messaging.w_2;
import w8.c_2;

public final class MessagingSuspendContinuation extends c_2 {
    public int label;
    public Object result;

    public final w_2 owner;

    public MessagingSuspendContinuation(w_2 repository, c_2 continuation) {
        super(continuation);
        this.owner = repository;
    }

    /**
     * Stores the resumed result and sets the sign bit of label, so owner.l resumes with this
     * frame.
     */
    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.l(this);
    }
}
