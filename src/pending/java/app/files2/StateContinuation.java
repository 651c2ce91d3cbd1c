package app.files2;

import app.files.FileRepository;

/**
 * Continuation frame for {@code FileRepository.loadState}. Resuming sets the sign
 * bit of {@link #label} and re-enters that suspend function.
 */
public final class StateContinuation extends w8.c_2 {
    public Object result;
    public int label;
    public final FileRepository repository;

    public StateContinuation(FileRepository repository, w8.c_2 prev) {
        super(prev);
        this.repository = repository;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.loadState(null, this);
    }
}
