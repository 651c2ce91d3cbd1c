package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.archiveWork. */
public final class ApiArchiveWorkContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiArchiveWorkContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // The sign bit is OR-ed in, so the lower bits of label survive into the re-entered
        // archiveWork call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.archiveWork(null, this);
    }
}
