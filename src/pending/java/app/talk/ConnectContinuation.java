package app.talk;

import app.actions2.MonoApi;
import app.model2.ApiError;

public final class ConnectContinuation extends w8.c_2 {
    public Object result;
    public int label;
    public final MonoApi owner;

    public ConnectContinuation(MonoApi monoApi, w8.c_2 continuation) {
        super(continuation);
        this.owner = monoApi;
    }

    @Override
    public final Object m(Object obj) throws ApiError {
        this.result = obj;
        // Sets the sign bit of label and re-enters startTalk with this continuation. That call may
        // throw ApiError.
        this.label |= Integer.MIN_VALUE;
        return this.owner.startTalk(null, null, null, null, this);
    }
}
