package app.connection;

public final class ProcessContinuation extends w8.c_2 {
    public int state;
    public Object result;
    public final ConnectionRepository url;

    public ProcessContinuation(ConnectionRepository repo, w8.c_2 completion) {
        super(completion);
        this.url = repo;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // The sign bit marks a resumed call. updateAgent then reads its state from this object,
        // not from the nulls.
        return this.url.updateAgent(null, null, null, this);
    }
}
