package app.connection;

public final class RefreshContinuation extends w8.c_2 {
    public int state;
    public Object result;
    public final ConnectionRepository url;

    public RefreshContinuation(ConnectionRepository repo, w8.c_2 completion) {
        super(completion);
        this.url = repo;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // The sign bit marks a resumed call, so getConnection works from this object rather than
        // the null.
        return this.url.getConnection(null, this);
    }
}
