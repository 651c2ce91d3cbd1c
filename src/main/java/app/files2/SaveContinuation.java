/*
 * Keeps FileRepository.refreshLists's state across a suspension, with two JsonArray slots;
 * resuming stores the result in value, sets the top bit of flags so the callee can tell a resume
 * from a first call, and re-enters refreshLists.
 */
package app.files2;

import app.files.FileRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public kotlinx.serialization.json.JsonArray first;
    public kotlinx.serialization.json.JsonArray second;
    public Object value;
    public final FileRepository owner;
    public int flags;

    public SaveContinuation(FileRepository fileRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = fileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.refreshLists(this);
    }
}
