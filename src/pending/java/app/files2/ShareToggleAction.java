package app.files2;

import android.content.Context;

import app.files.FileRepository;
import app.files3.LongSparseCleaner;

/**
 * Calls LongSparseCleaner.toggleShare with the captured states. caseIndex picks the final boolean
 * argument and, for case 1, adds a guard.
 */
public final class ShareToggleAction implements e9.a_2 {
    public final int caseIndex;
    public final p9.u_2 navigator;
    public final s1.u0_2 shareState;
    public final s1.u0_2 titleState;
    public final FileRepository pageCache;
    public final Context context;
    public final s1.u0_2 linkState;

    /**
     * This constructor always sets caseIndex 1, so the action runs only while shareState holds
     * false.
     */
    public ShareToggleAction(s1.u0_2 shareState, p9.u_2 navigator, s1.u0_2 titleState, FileRepository pageCache, Context context, s1.u0_2 linkState) {
        this.caseIndex = 1;
        this.shareState = shareState;
        this.navigator = navigator;
        this.titleState = titleState;
        this.pageCache = pageCache;
        this.context = context;
        this.linkState = linkState;
    }

    public ShareToggleAction(p9.u_2 navigator, s1.u0_2 shareState, s1.u0_2 titleState, FileRepository pageCache, Context context, s1.u0_2 linkState, int caseIndex) {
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
        // Cases 0, 4 and 7 pass false as the last argument. Every other index passes true,
        // including negatives and anything above 8.
        switch (this.caseIndex) {
            case 0:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, false);
                return q8.w_2.a;
            case 1:
                // shareState must hold a Boolean here; a null value throws when it is unboxed.
                if (!((Boolean) this.shareState.getValue()).booleanValue()) {
                    LongSparseCleaner.toggleShare(this.navigator, this.titleState, this.shareState, this.pageCache, this.context, this.linkState, true);
                }
                return q8.w_2.a;
            case 2:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return q8.w_2.a;
            case 3:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return q8.w_2.a;
            case 4:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, false);
                return q8.w_2.a;
            case 5:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return q8.w_2.a;
            case 6:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return q8.w_2.a;
            case 7:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, false);
                return q8.w_2.a;
            case 8:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return q8.w_2.a;
            default:
                LongSparseCleaner.toggleShare(this.navigator, this.shareState, this.titleState, this.pageCache, this.context, this.linkState, true);
                return q8.w_2.a;
        }
    }
}
