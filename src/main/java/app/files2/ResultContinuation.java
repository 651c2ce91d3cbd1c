/*
 * Resume point for FileRepository.moveToRecentlyDeleted. It stores the value it is resumed with
 * and calls back into that method, passing itself as the continuation.
 */
package app.files2;

import app.files.FileRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public final FileRepository owner;
    /**
     * Extra slot kept across suspension. Nothing in this class reads or writes it.
     */
    public String savedText;
    public Object result;
    public int label;

    public ResultContinuation(FileRepository fileRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = fileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label to mark this call as a resumption. The lower bits are left as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.moveToRecentlyDeleted(null, this);
    }
}
