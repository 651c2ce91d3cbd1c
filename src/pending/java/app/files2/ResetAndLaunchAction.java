package app.files2;

import app.files.FileRepository;

/**
 * Resets the sent flag, then hands a ConditionalAction to p9.w_2.t with the captured scope.
 */
public final class ResetAndLaunchAction implements e9.a_2 {
    public final BookFile $book$inlined;
    public final e9.a_2 $onBooks$inlined;
    public final FileRepository $repo$inlined;
    public final s1.u0_2 $sentAction$delegate$inlined;
    public final p9.u_2 $scope$inlined;
    public final int mode;

    public ResetAndLaunchAction(p9.u_2 coroutineScope, s1.u0_2 mutableState, FileRepository fileRepository, BookFile bookFile, e9.a_2 onBooks, int mode) {
        this.mode = mode;
        this.$scope$inlined = coroutineScope;
        this.$sentAction$delegate$inlined = mutableState;
        this.$repo$inlined = fileRepository;
        this.$book$inlined = bookFile;
        this.$onBooks$inlined = onBooks;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Boolean valueOf = Boolean.FALSE;
                // The flag is set to false before the call, so it is already false when the action
                // starts.
                this.$sentAction$delegate$inlined.setValue(valueOf);
                // Mode 0 builds ConditionalAction variant 1, and any other mode builds variant 2.
                p9.w_2.t(this.$scope$inlined, null, new ConditionalAction(this.$repo$inlined, this.$book$inlined, this.$onBooks$inlined, null, 1), 3);
                break;
            default:
                valueOf = Boolean.FALSE;
                this.$sentAction$delegate$inlined.setValue(valueOf);
                p9.w_2.t(this.$scope$inlined, null, new ConditionalAction(this.$repo$inlined, this.$book$inlined, this.$onBooks$inlined, null, 2), 3);
                break;
        }
        return q8.w_2.a;
    }
}
