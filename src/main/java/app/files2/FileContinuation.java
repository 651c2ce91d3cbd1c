package app.files2;

import app.files.FileRepository;
import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for {@code FileRepository.downloadFile}. Resuming sets the
 * sign bit of {@link #label} and re-enters that suspend function.
 */
public final class FileContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public File cacheFile;
    public File tempFile;
    public final FileRepository repository;

    public FileContinuation(FileRepository repository, ContinuationImpl prev) {
        super(prev);
        this.repository = repository;
    }

    /**
     * Only the sign bit of label changes before downloadFile is re-entered with null, false and
     * this frame. cacheFile and tempFile stay on the frame.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.downloadFile(null, false, this);
    }
}
