package app.chat;

/**
 * Continuation state for w_2.t. spilledLong and result hold values across a suspension.
 */
public final class MessageFetchContinuation extends w8.c_2 {
    public long spilledLong;
    public Object result;
    public int label;
    public final com.google.firebase.messaging.w_2 this$0;

    public MessageFetchContinuation(com.google.firebase.messaging.w_2 owner, w8.c_2 completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumed call to t.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.t(this);
    }
}
