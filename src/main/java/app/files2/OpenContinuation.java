/*
 * Keeps FileRepository.loadThumbnail's state across a suspension in path, a Semaphore and integer
 * counters; resuming stores the result in value, sets the top bit of flags so the callee can tell
 * a resume from a first call, and re-enters loadThumbnail.
 */
package app.files2;

import app.files.FileRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OpenContinuation extends ContinuationImpl {
    public BookFile cached;
    public String path;
    public kotlinx.coroutines.sync.Semaphore reader;
    public int page;
    public int index;
    public int total;
    public Object value;
    public final FileRepository owner;
    public int flags;

    public OpenContinuation(FileRepository fileRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = fileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.loadThumbnail(null, this);
    }
}
