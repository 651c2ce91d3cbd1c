package app.connection;

public final class HandleRedirectContinuation extends w8.c_2 {
    public java.lang.Object result;
    public int label;
    public boolean savedFlag;
    public final app.connection.ConnectionRepository this$0;

    public HandleRedirectContinuation(app.connection.ConnectionRepository $receiver, w8.c_2 $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final java.lang.Object m(java.lang.Object $result) {
        result = $result;
        label = label | Integer.MIN_VALUE;
        // Re-enters with a null argument, so savedFlag and result are all this object carries
        // back. Label gains its sign bit first.
        return this$0.handleRedirect(null, this);
    }
}
