package app.chat;

public final class DispatchContinuation extends w8.c_2 {
    public String L$0;
    public Object result;
    public int label;
    public final ChatRepository owner;

    public DispatchContinuation(ChatRepository owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resume. fetchMergeOffer is re-entered with this
        // continuation and a null argument.
        this.label |= Integer.MIN_VALUE;
        return owner.fetchMergeOffer(null, this);
    }
}
