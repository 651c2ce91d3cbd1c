package app.actions2;

public final class QuotaContinuation extends w8.c_2 {
    public String name;
    public Object result;
    public int label;
    public final AuthRepository owner;

    public QuotaContinuation(AuthRepository authRepository, w8.c_2 continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumed call before startEmailChallenge is
        // re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.startEmailChallenge(null, null, this);
    }
}
