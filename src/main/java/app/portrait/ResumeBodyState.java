/*
 * Continuation frame for PortraitRepository.rewrite. On resumption it records the result, sets
 * label's sign bit and re-enters rewrite with this frame, where savedText and savedInt keep values
 * across the suspension.
 */
package app.portrait;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeBodyState extends ContinuationImpl {
    public String savedText;
    public int savedInt;
    public Object result;
    public int label;
    public final PortraitRepository repository;

    public ResumeBodyState(PortraitRepository portraitRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = portraitRepository;
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        this.label |= Integer.MIN_VALUE;
        return this.repository.rewrite(null, null, null, this);
    }
}
