/*
 * Clears a sent flag and starts background work for a book file. invoke first stores false in the
 * shared MutableState, then launches a ConditionalAction in the captured coroutine scope with the
 * repository, book and callback.
 */
package app.files2;

import app.files.FileRepository;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ResetAndLaunchAction implements Function0 {
    public final BookFile $book$inlined;
    public final Function0 $onBooks$inlined;
    public final FileRepository $repo$inlined;
    public final MutableState $sentAction$delegate$inlined;
    public final CoroutineScope $scope$inlined;
    public final int mode;

    public ResetAndLaunchAction(CoroutineScope coroutineScope, MutableState mutableState, FileRepository fileRepository, BookFile bookFile, Function0 onBooks, int mode) {
        this.mode = mode;
        this.$scope$inlined = coroutineScope;
        this.$sentAction$delegate$inlined = mutableState;
        this.$repo$inlined = fileRepository;
        this.$book$inlined = bookFile;
        this.$onBooks$inlined = onBooks;
    }

    @Override
    public final Object invoke() {
        // Mode 0 launches ConditionalAction with last argument 1 and every other mode with 2; that
        // argument is the only difference between the branches.
        switch (this.mode) {
            case 0:
                Boolean valueOf = Boolean.FALSE;
                // The flag is cleared synchronously before launch, so the state already reads
                // false when the coroutine runs; launch with an empty context and default start
                // schedules it at once in the scope.
                this.$sentAction$delegate$inlined.setValue(valueOf);
                BuildersKt.launch(this.$scope$inlined, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConditionalAction(this.$repo$inlined, this.$book$inlined, this.$onBooks$inlined, null, 1));
                break;
            default:
                valueOf = Boolean.FALSE;
                this.$sentAction$delegate$inlined.setValue(valueOf);
                BuildersKt.launch(this.$scope$inlined, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConditionalAction(this.$repo$inlined, this.$book$inlined, this.$onBooks$inlined, null, 2));
                break;
        }
        return Unit.INSTANCE;
    }
}
