/*
 * Suspension state for MessageJson.streamTurn: resuming stores the result, sets label's sign bit,
 * and calls streamTurn again with this object so it continues from its saved state.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public ChatMessage state;
    public Object result;
    public int label;
    public final MessageJson owner;

    public LoadContinuation(MessageJson owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return MessageJson.streamTurn(owner, null, null, null, this);
    }
}
