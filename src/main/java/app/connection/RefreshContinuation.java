/*
 * Carries the suspended state of ConnectionRepository.getConnection. invokeSuspend stores the
 * resume value, sets the sign bit of state and re-enters getConnection with this object as
 * continuation.
 */
package app.connection;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public int state;
    public Object result;
    public final ConnectionRepository url;

    public RefreshContinuation(ConnectionRepository repo, ContinuationImpl completion) {
        super(completion);
        this.url = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.url.getConnection(null, this);
    }
}
