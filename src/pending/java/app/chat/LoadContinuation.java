package app.chat;

public final class LoadContinuation extends w8.c_2 {
    public ChatMessage state;
    public Object result;
    public int label;
    public final MessageJson owner;

    public LoadContinuation(MessageJson owner, w8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // The sign bit marks a resumed call, so streamTurn continues from label instead of
        // starting over.
        this.label |= 0x80000000;
        return MessageJson.streamTurn(owner, null, null, null, this);
    }
}
