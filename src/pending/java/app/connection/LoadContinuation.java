package app.connection;

public final class LoadContinuation extends w8.c_2 {
    public boolean errorCode;
    public boolean errorMessage;
    public int state;
    public String token;
    public Object result;
    public boolean tools;
    public final ConnectionRepository url;

    public LoadContinuation(ConnectionRepository repo, w8.c_2 completion) {
        super(completion);
        this.url = repo;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // The sign bit marks a resumed call. createAsk then takes its progress from this object
        // rather than from the null and false arguments.
        return this.url.createAsk(null, false, false, null, this);
    }
}
