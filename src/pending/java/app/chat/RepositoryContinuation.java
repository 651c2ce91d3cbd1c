package app.chat;

import app.actions2.MonoApi;

public final class RepositoryContinuation extends w8.c_2 {
    public int label;
    public Object result;
    public String savedString;
    public final MonoApi api;

    public RepositoryContinuation(final MonoApi monoApi, final w8.c_2 continuation) {
        this.api = monoApi;
        super(continuation);
    }

    @Override
    public final Object m(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.api.getFollow(null, this);
    }
}
