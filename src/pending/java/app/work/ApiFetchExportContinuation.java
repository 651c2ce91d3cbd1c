package app.work;

import app.mono.api.MonoApiClient;

/** Continuation state for MonoApiClient.fetchExport. */
public final class ApiFetchExportContinuation extends w8.c_2 {
    public final MonoApiClient owner;
    public int label;
    public Object result;
    public ApiFetchExportContinuation(MonoApiClient owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Sets the label sign bit, keeping lower bits; fetchExport is re-entered with 0 as its
        // first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchExport(0, this);
    }
}
