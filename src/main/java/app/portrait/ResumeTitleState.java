/*
 * Continuation frame for PortraitRepository.fetchPortrait. On resumption it records the result,
 * sets label's sign bit and re-enters fetchPortrait with this frame; savedText keeps a string
 * across the suspension.
 */
package app.portrait;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeTitleState extends ContinuationImpl {
    public String savedText;
    public Object result;
    public int label;
    public final PortraitRepository repository;

    public ResumeTitleState(PortraitRepository portraitRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = portraitRepository;
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchPortrait(null, this);
    }
}
