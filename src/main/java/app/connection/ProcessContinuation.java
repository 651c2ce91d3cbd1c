/*
 * Carries the suspended state of ConnectionRepository.updateAgent. invokeSuspend saves the resume
 * value, sets the sign bit of state and calls updateAgent again with nulls and this object as its
 * continuation.
 */
package app.connection;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public int state;
    public Object result;
    public final ConnectionRepository url;

    public ProcessContinuation(ConnectionRepository repo, ContinuationImpl completion) {
        super(completion);
        this.url = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.url.updateAgent(null, null, null, this);
    }
}
