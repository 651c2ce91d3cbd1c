package app.files2;

import app.files.FileRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for {@code FileRepository.getFileInfo}. Resuming sets the sign
 * bit of {@link #label} and re-enters that suspend function.
 */
public final class StateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FileRepository repository;

    public StateContinuation(FileRepository repository, ContinuationImpl prev) {
        super(prev);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.getFileInfo(null, this);
    }
}
