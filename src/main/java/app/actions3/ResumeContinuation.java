/*
 * Suspension frame for CommsRepository.updateMailbox, holding the resume value, a string slot and
 * the label. On resume, it records the value and re-enters updateMailbox with this frame.
 */
package app.actions3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public final CommsRepository repository;
    public Object result;
    public String text;
    public int label;

    public ResumeContinuation(CommsRepository commsRepository, Continuation continuation) {
        super(continuation);
        this.repository = commsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit marks this frame as being resumed.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the three other arguments; only the frame is supplied.
        return this.repository.updateMailbox(null, null, null, this);
    }
}
