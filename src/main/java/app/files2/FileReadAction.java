/*
 * Suspend body that reads one file and returns its text, or null on any failure. Kind 0 reads all
 * bytes and decodes at most the first 3,000,000 as UTF-8, while kinds 1 and 2 read the whole file
 * as UTF-8 text. invoke builds a fresh instance of the same kind through create, binding it to the
 * scope, then runs invokeSuspend on it.
 */
package app.files2;

import java.io.File;
import java.util.Arrays;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

public final class FileReadAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;
    public final int kind;
    /**
     * Set by create to the receiver scope of each run.
     */
    public Object scope;

    public FileReadAction(File file, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.file = file;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Every kind takes the same path; the body has no suspension point, so it completes within
        // this call.
        switch (i) {
            case 0:
                return ((FileReadAction) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((FileReadAction) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((FileReadAction) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // A new instance per run is needed because scope and continuation belong to one
                // call; only file and kind carry over.
                FileReadAction fileReadAction = new FileReadAction(this.file, continuation, 0);
                fileReadAction.scope = obj;
                return fileReadAction;
            case 1:
                FileReadAction fileReadAction2 = new FileReadAction(this.file, continuation, 1);
                fileReadAction2.scope = obj;
                return fileReadAction2;
            default:
                FileReadAction fileReadAction3 = new FileReadAction(this.file, continuation, 2);
                fileReadAction3.scope = obj;
                return fileReadAction3;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                // Rethrows if the coroutine was resumed with a failure before the read starts.
                ResultKt.throwOnFailure(obj);
                File file = this.file;
                try {
                    byte[] bytes = FilesKt.readBytes(file);
                    // Reads at most the first 3,000,000 bytes
                    if (bytes.length > 3000000) {
                        // Example: a 5,000,000-byte file yields only its first 3,000,000 bytes as
                        // text, and a multi-byte character cut at that boundary decodes as a
                        // replacement character.
                        obj = new String(Arrays.copyOf(bytes, 3000000), Charsets.UTF_8);
                    } else {
                        obj = new String(bytes, Charsets.UTF_8);
                    }
                } catch (Throwable th) {
                    // Any read or decode error, including running out of memory, is caught here
                    // rather than propagated.
                    obj = new Result.Failure(th);
                }
                // Callers see null for a failed read, which stays distinct from an empty file's
                // empty string.
                if (obj instanceof Result.Failure) {
                    return null;
                }
                return obj;
            case 1:
                CoroutineScope coroutineScope2 = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(obj);
                File file2 = this.file;
                try {
                    // Kinds 1 and 2 have no size cap.
                    obj = FilesKt.readText(file2, Charsets.UTF_8);
                } catch (Throwable th2) {
                    obj = new Result.Failure(th2);
                }
                if (obj instanceof Result.Failure) {
                    return null;
                }
                return obj;
            default:
                CoroutineScope coroutineScope3 = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(obj);
                File file3 = this.file;
                try {
                    obj = FilesKt.readText(file3, Charsets.UTF_8);
                } catch (Throwable th3) {
                    obj = new Result.Failure(th3);
                }
                if (obj instanceof Result.Failure) {
                    return null;
                }
                return obj;
        }
    }
}
