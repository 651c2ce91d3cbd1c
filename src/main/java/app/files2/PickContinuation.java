/*
 * Keeps FileRepository.restoreVersion's state across a suspension: resuming stores the result in
 * value, sets the top bit of flags so the callee can tell a resume from a first call, and
 * re-enters restoreVersion.
 */
package app.files2;

import app.files.FileRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PickContinuation extends ContinuationImpl {
    public int count;
    public Object value;
    public final FileRepository owner;
    public int flags;

    public PickContinuation(FileRepository fileRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = fileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.restoreVersion(null, 0, this);
    }
}
