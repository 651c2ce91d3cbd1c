package app.work;

import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.restoreWork. */
public final class RestoreWorkContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public Serializable savedKey;
    public int label;
    public Object result;
    public RestoreWorkContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the label sign bit changes; savedKey and the freshly stored result remain on this
        // object for restoreWork.
        this.label |= Integer.MIN_VALUE;
        return this.owner.restoreWork(null, this);
    }
}
