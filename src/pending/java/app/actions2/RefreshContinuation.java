package app.actions2;

public final class RefreshContinuation extends w8.c_2 {
    public Object result;
    public int label;
    public final AuthRepository owner;

    public RefreshContinuation(AuthRepository authRepository, w8.c_2 continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // The sign bit of label marks this as a resumed call before restoreSession is re-entered
        // with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.restoreSession(this);
    }
}
