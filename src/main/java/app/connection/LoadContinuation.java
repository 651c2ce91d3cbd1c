/*
 * Carries the suspended state of ConnectionRepository.createAsk. Its fields hold the saved flags,
 * the string and the resume result, and invokeSuspend re-enters createAsk with this object as its
 * continuation.
 */
package app.connection;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public boolean errorCode;
    public boolean errorMessage;
    public int state;
    public String token;
    public Object result;
    public boolean tools;
    public final ConnectionRepository url;

    public LoadContinuation(ConnectionRepository repo, ContinuationImpl completion) {
        super(completion);
        this.url = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // The remaining arguments are passed as null or false.
        return this.url.createAsk(null, false, false, null, this);
    }
}
