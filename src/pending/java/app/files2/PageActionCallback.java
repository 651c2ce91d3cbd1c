package app.files2;

import android.content.Context;

import app.files.FileRepository;
import app.files3.LongSparseCleaner;

/**
 * Forwards to LongSparseCleaner.runAction with the eight state holders, the repository, the
 * context and the handler captured at construction. The fields are final, so an instance always
 * acts on the same states.
 */
public final class PageActionCallback implements e9.a_2 {
    public final int caseIndex;
    public final p9.u_2 navigator;
    public final s1.u0_2 pageState;
    public final s1.u0_2 titleState;
    public final s1.u0_2 ownerState;
    public final s1.u0_2 linkState;
    public final s1.u0_2 tagState;
    public final s1.u0_2 draftState;
    public final s1.u0_2 sharedState;
    public final FileRepository pageCache;
    public final Context context;
    public final s1.a1_2 actionHandler;

    /**
     * caseIndex is stored without a range check; the default branch accepts any value.
     */
    public PageActionCallback(p9.u_2 navigator, s1.u0_2 pageState, s1.u0_2 titleState, s1.u0_2 ownerState, s1.u0_2 linkState, s1.u0_2 tagState, s1.u0_2 draftState, s1.u0_2 sharedState, FileRepository pageCache, Context context, s1.a1_2 actionHandler, int caseIndex) {
        this.caseIndex = caseIndex;
        this.navigator = navigator;
        this.pageState = pageState;
        this.titleState = titleState;
        this.ownerState = ownerState;
        this.linkState = linkState;
        this.tagState = tagState;
        this.draftState = draftState;
        this.sharedState = sharedState;
        this.pageCache = pageCache;
        this.context = context;
        this.actionHandler = actionHandler;
    }

    @Override
    public final Object invoke() {
        // Every caseIndex, including values outside 0 to 6, runs the same action with the same
        // arguments, so the index never changes behaviour here. Every branch returns q8.w_2.a.
        switch (this.caseIndex) {
            case 0:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return q8.w_2.a;
            case 1:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return q8.w_2.a;
            case 2:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return q8.w_2.a;
            case 3:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return q8.w_2.a;
            case 4:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return q8.w_2.a;
            case 5:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return q8.w_2.a;
            case 6:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return q8.w_2.a;
            default:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return q8.w_2.a;
        }
    }
}
