/*
 * Resume point for ConnectionRepository.handleRedirect that also carries a boolean slot,
 * savedFlag. invokeSuspend records the resumed value, then re-enters handleRedirect with null and
 * itself.
 */
package app.connection;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleRedirectContinuation extends ContinuationImpl {
    public java.lang.Object result;
    public int label;
    public boolean savedFlag;
    public final app.connection.ConnectionRepository this$0;

    public HandleRedirectContinuation(app.connection.ConnectionRepository $receiver, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        result = $result;
        // Sets the sign bit of label, the usual coroutine marker that this call is a resume.
        label = label | Integer.MIN_VALUE;
        return this$0.handleRedirect(null, this);
    }
}
