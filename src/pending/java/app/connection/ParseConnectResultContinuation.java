package app.connection;

import kotlinx.serialization.json.JsonObject;

public final class ParseConnectResultContinuation extends w8.c_2 {
    public java.lang.Object result;
    public int label;
    public JsonObject savedJson;
    public final app.connection.ConnectionRepository this$0;

    public ParseConnectResultContinuation(app.connection.ConnectionRepository $receiver, w8.c_2 $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final java.lang.Object m(java.lang.Object $result) {
        result = $result;
        label = label | Integer.MIN_VALUE;
        // The argument goes in as null, so any JSON needed after resuming must sit in savedJson.
        // Label's sign bit is set just above.
        return this$0.parseConnectResult(null, this);
    }
}
