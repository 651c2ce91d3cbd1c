package app.files2;

import app.files.FileRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for {@code FileRepository.fetchFile}. Resuming sets the sign bit
 * of {@link #label} and re-enters that suspend function.
 */
public final class ReadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public String key;
    public boolean flag;
    public final FileRepository repository;

    public ReadContinuation(FileRepository repository, ContinuationImpl prev) {
        super(prev);
        this.repository = repository;
    }

    /**
     * Stores the resumed value, then ORs in the sign bit, leaving label's lower 31 bits unchanged.
     * It then calls fetchFile again with null and this frame.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.fetchFile(null, this);
    }
}
