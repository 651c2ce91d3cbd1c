/*
 * Coroutine body that parses an office document. A launcher calls invoke with a scope and a
 * completion; invoke builds a fresh copy through create and runs it at once. The copy carries the
 * same file and BookFile. caseIndex only selects which switch arm runs, and both arms do the same
 * work.
 */
package app.files2;

import app.office.AgentLinkSheet;
import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs {@link AgentLinkSheet#parseOfficeFile} on {@link #file} with the extension
 * of the file {@link #viewModel}.
 */
public final class FileLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int caseIndex;
    public final File file;
    public final BookFile viewModel;

    public FileLoadJob(File file, BookFile viewModel, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.file = file;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (caseIndex) {
            case 0:
                // Each invocation runs its own job instance, so this object's own invokeSuspend is
                // not the one called.
                return ((FileLoadJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((FileLoadJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (caseIndex) {
            case 0: {
                BookFile viewModel = this.viewModel;
                // Any caseIndex other than 0 becomes 1 in the copy.
                return new FileLoadJob(file, viewModel, completion, 0);
            }
            default: {
                BookFile viewModel2 = this.viewModel;
                return new FileLoadJob(file, viewModel2, completion, 1);
            }
        }
    }

    /**
     * viewModel.extension is read when the job runs, not when it is built, so an extension changed in
     * between is the one passed to parseOfficeFile.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        switch (caseIndex) {
            case 0:
                // throwOnFailure rethrows a failed resume value before any parsing starts, and the
                // parser's result is returned as the job's result.
                ResultKt.throwOnFailure(result);
                String platform = viewModel.extension;
                return AgentLinkSheet.parseOfficeFile(file, platform);
            default:
                ResultKt.throwOnFailure(result);
                String platform2 = viewModel.extension;
                return AgentLinkSheet.parseOfficeFile(file, platform2);
        }
    }
}
