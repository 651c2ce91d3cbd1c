/*
 * Suspension frame for CommsRepository.resolveParty, with slots for a string, a list, the resume
 * value and the label. On resume, it records the value and re-enters resolveParty with this frame.
 */
package app.actions3;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OuterContinuation extends ContinuationImpl {
    public String items;
    public ArrayList text;
    public final CommsRepository repository;
    public Object result;
    public int label;

    public OuterContinuation(CommsRepository commsRepository, Continuation continuation) {
        super(continuation);
        this.repository = commsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit marks this frame as being resumed.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the first argument; only the frame is supplied on re-entry.
        return this.repository.resolveParty(null, this);
    }
}
