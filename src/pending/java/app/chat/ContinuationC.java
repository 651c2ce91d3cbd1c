package app.chat;

public final class ContinuationC extends w8.c_2 {
    public ChatRepository L$0;
    public int label;
    public long timestamp;
    public final MessageJson owner;
    public Object result;
    public int state;

    public ContinuationC(MessageJson messageScreen, w8.c_2 continuation) {
        super(continuation);
        this.owner = messageScreen;
    }

    /**
     * Stores the result and sets the sign bit of state, then re-enters loadOlderPages with this
     * frame, null and 0.
     */
    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadOlderPages(null, 0, this);
    }
}
