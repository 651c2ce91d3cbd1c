/*
 * Suspension frame for CommsRepository.composeOptions. It holds the repository, the value it was
 * last resumed with, an ApiError slot and the resume label. On resume, it stores the value and
 * calls composeOptions again with this frame as the continuation.
 */
package app.actions3;

import app.model2.ApiError;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OptionsContinuation extends ContinuationImpl {
    public final CommsRepository repository;
    public Object result;
    public ApiError error;
    public int label;

    public OptionsContinuation(CommsRepository commsRepository, Continuation continuation) {
        super(continuation);
        this.repository = commsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit marks this frame as being resumed.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the other arguments; only the frame is supplied on re-entry.
        return this.repository.composeOptions(null, null, null, null, this);
    }
}
