/*
 * Keeps the suspended state of FileRepository.uploadFile. invokeSuspend stores the resumed value
 * and sets a flag bit in label. It then calls uploadFile again with null arguments and itself as
 * the continuation.
 */
package app.files2;

import app.files.FileRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final FileRepository this$0;

    public SuspendContinuation(FileRepository fileRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = fileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as resumed, following the Kotlin coroutine
        // convention.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadFile(null, null, null, this);
    }
}
