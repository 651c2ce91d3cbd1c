/*
 * Resume point for ConnectionRepository.linkAgent that also carries a long slot, savedLong.
 * invokeSuspend records the resumed value, then re-enters linkAgent with itself.
 */
package app.connection;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LinkAgentContinuation extends ContinuationImpl {
    public java.lang.Object result;
    public int label;
    public long savedLong;
    public final app.connection.ConnectionRepository this$0;

    public LinkAgentContinuation(app.connection.ConnectionRepository $receiver, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        result = $result;
        // Sets the sign bit of label, the usual coroutine marker that this call is a resume.
        label = label | Integer.MIN_VALUE;
        return this$0.linkAgent(this);
    }
}
