/*
 * Resume point for ConnectionRepository.parseConnectResult that also carries a JsonObject slot,
 * savedJson. invokeSuspend records the resumed value, then re-enters parseConnectResult with null
 * and itself.
 */
package app.connection;

import kotlinx.serialization.json.JsonObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParseConnectResultContinuation extends ContinuationImpl {
    public java.lang.Object result;
    public int label;
    public JsonObject savedJson;
    public final app.connection.ConnectionRepository this$0;

    public ParseConnectResultContinuation(app.connection.ConnectionRepository $receiver, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        result = $result;
        // Sets the sign bit of label, the usual coroutine marker that this call is a resume.
        label = label | Integer.MIN_VALUE;
        return this$0.parseConnectResult(null, this);
    }
}
