package app.actions2;

import app.model2.ApiError;

public final class SyncContinuation extends w8.c_2 {
    public String name;
    public Object result;
    public int label;
    public final AuthRepository owner;

    public SyncContinuation(AuthRepository authRepository, w8.c_2 continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object m(Object obj) throws AuthError, ApiError {
        this.result = obj;
        // The sign bit of label marks this as a resumed call before requestEmailCode is re-entered
        // with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestEmailCode(null, this);
    }
}
