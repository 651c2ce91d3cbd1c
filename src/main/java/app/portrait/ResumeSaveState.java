/*
 * Continuation frame for PortraitRepository.share. On resumption it records the result, sets
 * label's sign bit and re-enters share with a null first argument, false and this frame.
 */
package app.portrait;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeSaveState extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortraitRepository repository;

    public ResumeSaveState(PortraitRepository portraitRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = portraitRepository;
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        this.label |= Integer.MIN_VALUE;
        return this.repository.share(null, false, this);
    }
}
