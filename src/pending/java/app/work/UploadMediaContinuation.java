package app.work;

/** Continuation state for WorkRepository.uploadMedia. */
public final class UploadMediaContinuation extends w8.c_2 {
    public final WorkRepository owner;
    public OfferFieldException savedFailure;
    public boolean flag;
    public int label;
    public Object result;
    public UploadMediaContinuation(WorkRepository owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Only the sign bit of label is set; uploadMedia re-enters with nulls, false and this
        // object as its arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadMedia(null, null, null, null, false, this);
    }
}
