package app.chat;

public final class SuspendContinuation32 extends w8.c_2 {
    public int label;
    public Object result;
    public final ChatRepository repository;

    public SuspendContinuation32(final ChatRepository chatRepository, final w8.c_2 continuation) {
        this.repository = chatRepository;
        super(continuation);
    }

    @Override
    public final Object m(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadOpenItems(this);
    }
}
