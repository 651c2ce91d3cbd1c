/*
 * Resume point for FileRepository.togglePin. It records the resume value and re-enters that method
 * with itself as the continuation.
 */
package app.files2;

import app.files.FileRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendDelegate extends ContinuationImpl {
    public final FileRepository owner;
    public Object result;
    public int label;

    public SuspendDelegate(FileRepository fileRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = fileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, which marks a resumption. The lower bits of label stay
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        // The first argument is null. The call depends on state that togglePin keeps in this
        // continuation.
        return this.owner.togglePin(null, this);
    }
}
