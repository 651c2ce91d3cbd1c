/*
 * Continuation frame for PortraitRepository.fetchPortraits. On resumption it records the result,
 * sets label's sign bit and calls fetchPortraits again, passing only this frame.
 */
package app.portrait;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeMonthState extends ContinuationImpl {
    public Object result;
    public int label;
    public final PortraitRepository repository;

    public ResumeMonthState(PortraitRepository portraitRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = portraitRepository;
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchPortraits(this);
    }
}
