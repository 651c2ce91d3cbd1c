/*
 * Resume point for ConnectionRepository.refreshConnections, bound to its repository. invokeSuspend
 * records the resumed value, then re-enters refreshConnections with itself.
 */
package app.connection;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshConnectionsContinuation extends ContinuationImpl {
    public java.lang.Object result;
    public int label;
    public final app.connection.ConnectionRepository this$0;

    public RefreshConnectionsContinuation(app.connection.ConnectionRepository $receiver, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        result = $result;
        // Sets the sign bit of label, the usual coroutine marker that this call is a resume rather
        // than a fresh start.
        label = label | Integer.MIN_VALUE;
        return this$0.refreshConnections(this);
    }
}
