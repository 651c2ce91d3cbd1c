/*
 * Keeps FileRepository.fetchFile's state across a suspension: resuming stores the result in input,
 * sets the top bit of flags so the callee can tell a resume from a first call, and re-enters
 * fetchFile with this continuation.
 */
package app.files2;

import app.files.FileRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public BookFile cached;
    public Object input;
    public final FileRepository owner;
    public int flags;

    public LoadContinuation(FileRepository fileRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = fileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.fetchFile(null, this);
    }
}
