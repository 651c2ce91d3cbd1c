/*
 * Binds a coroutine scope, a share state, a title state, a FileRepository, a Context and a link
 * state into a Function0 that calls LongSparseCleaner.toggleShare and returns Unit. caseIndex
 * chooses the final boolean flag and whether the call is guarded. Cases 0, 4 and 7 pass false.
 * Case 1 first checks the share state. Every other value, including ones outside 0 to 8, passes
 * true. The six-argument constructor always produces case 1, and the seven-argument one takes its
 * index from the caller.
 */
package app.files2;

import android.content.Context;

import app.files.FileRepository;
import app.files3.LongSparseCleaner;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ShareToggleAction implements Function0 {
    public final int caseIndex;
    public final CoroutineScope navigator;
    public final MutableState shareState;
    public final MutableState titleState;
    public final FileRepository pageCache;
    public final Context context;
    public final MutableState linkState;

    /**
     * Used by WorksComposable's Share button. Its parameter order puts shareState before
     * navigator, unlike the other constructor, and the fixed index 1 routes every tap through the
     * guarded branch.
     */
    public ShareToggleAction(MutableState shareState, CoroutineScope navigator, MutableState titleState, FileRepository pageCache, Context context, MutableState linkState) {
        this.caseIndex = 1;
        this.shareState = shareState;
        this.navigator = navigator;
        this.titleState = titleState;
        this.pageCache = pageCache;
        this.context = context;
        this.linkState = linkState;
    }

    /**
     * Takes its branch from the caller. An index outside 0 to 8 falls to the default branch, which
     * passes true.
     */
    public ShareToggleAction(CoroutineScope navigator, MutableState shareState, MutableState titleState, FileRepository pageCache, Context context, MutableState linkState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.navigator = navigator;
        this.shareState = shareState;
        this.titleState = titleState;
        this.pageCache = pageCache;
        this.context = context;
        this.linkState = linkState;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, false);
                return Unit.INSTANCE;
            case 1:
                // The state must hold a non-null Boolean, or the cast or unboxing throws. While it
                // holds true a tap does nothing, so toggleShare runs again only after something
                // sets the state back to false.
                if (!((Boolean) this.shareState.getValue()).booleanValue()) {
                    // This branch passes titleState second and shareState third, the reverse of
                    // every other branch, and always sets the flag to true.
                    LongSparseCleaner.toggleShare(this.navigator, this.titleState, this.shareState, this.pageCache, this.context, this.linkState, true);
                }
                return Unit.INSTANCE;
            case 2:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return Unit.INSTANCE;
            case 3:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return Unit.INSTANCE;
            case 4:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, false);
                return Unit.INSTANCE;
            case 5:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return Unit.INSTANCE;
            case 6:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return Unit.INSTANCE;
            case 7:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, false);
                return Unit.INSTANCE;
            case 8:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return Unit.INSTANCE;
            default:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return Unit.INSTANCE;
        }
    }
}
