package app.connection;

import app.office.AgentLinkSheet;

public final class StateContinuation extends w8.c_2 {
    public s1.u0_2 echo;
    public s1.u0_2 errorCode;
    public s1.u0_2 errorMessage;
    public s1.u0_2 params;
    public Object result;
    public int state;

    public StateContinuation(u8.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // The sign bit marks a resumed call. The null arguments then go unused, and
        // collectCallResult works from the fields saved here.
        this.state |= Integer.MIN_VALUE;
        return AgentLinkSheet.collectCallResult(null, null, null, null, null, null, this);
    }
}
