package app.work;

import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for WorkRepository.archiveWork. */
public final class ArchiveWorkContinuation extends ContinuationImpl {
    public final WorkRepository owner;
    public Serializable savedKey;
    public int label;
    public Object result;
    public ArchiveWorkContinuation(WorkRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Label keeps its lower bits with the sign bit added; savedKey and result remain here when
        // archiveWork re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.archiveWork(null, this);
    }
}
