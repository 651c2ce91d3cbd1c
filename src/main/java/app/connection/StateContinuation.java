/*
 * Carries the suspended state of AgentLinkSheet.collectCallResult, holding four MutableState
 * references and the resume value. invokeSuspend sets the sign bit of state and calls
 * collectCallResult again with six nulls and this object as its continuation.
 */
package app.connection;

import app.office.AgentLinkSheet;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public MutableState echo;
    public MutableState errorCode;
    public MutableState errorMessage;
    public MutableState params;
    public Object result;
    public int state;

    public StateContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return AgentLinkSheet.collectCallResult(null, null, null, null, null, null, this);
    }
}
