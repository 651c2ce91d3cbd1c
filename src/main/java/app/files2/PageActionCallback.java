/*
 * Captures a page screen's coroutine scope, seven MutableState holders, a FileRepository, a
 * Context and a MutableIntState. On invoke it forwards all eleven to LongSparseCleaner.runAction
 * and returns Unit. The callback reads and writes none of them itself, so every effect on the
 * states or the repository comes from runAction. The holders are kept as references, so whatever
 * runAction writes into them is seen by everything else that holds the same state objects.
 */
package app.files2;

import android.content.Context;

import app.files.FileRepository;
import app.files3.LongSparseCleaner;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class PageActionCallback implements Function0 {
    /**
     * Taken from the last constructor parameter and stored as given, with no range check.
     */
    public final int caseIndex;
    /**
     * Passed to runAction as its first argument; this class launches nothing in it directly.
     */
    public final CoroutineScope navigator;
    public final MutableState pageState;
    public final MutableState titleState;
    public final MutableState ownerState;
    public final MutableState linkState;
    public final MutableState tagState;
    public final MutableState draftState;
    public final MutableState sharedState;
    /**
     * A FileRepository, forwarded to runAction ninth and unchanged.
     */
    public final FileRepository pageCache;
    public final Context context;
    /**
     * The only int-typed state, forwarded to runAction as its last argument.
     */
    public final MutableIntState actionHandler;

    /**
     * The parameters arrive in the order runAction receives them, with caseIndex appended. The
     * seven MutableState parameters share one type, so passing two of them in swapped order still
     * compiles and silently hands runAction the wrong holder.
     */
    public PageActionCallback(CoroutineScope navigator, MutableState pageState, MutableState titleState, MutableState ownerState, MutableState linkState, MutableState tagState, MutableState draftState, MutableState sharedState, FileRepository pageCache, Context context, MutableIntState actionHandler, int caseIndex) {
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
        // arguments, so the index never changes behaviour here. Every branch returns Unit.INSTANCE.
        switch (this.caseIndex) {
            case 0:
                // The argument order mirrors the field declaration order. Any change to
                // runAction's parameter list has to be repeated in all eight branches below.
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return Unit.INSTANCE;
            case 1:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return Unit.INSTANCE;
            case 2:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return Unit.INSTANCE;
            case 3:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return Unit.INSTANCE;
            case 4:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return Unit.INSTANCE;
            case 5:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return Unit.INSTANCE;
            case 6:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return Unit.INSTANCE;
            default:
                LongSparseCleaner.runAction(this.navigator, this.pageState, this.titleState, this.ownerState, this.linkState, this.tagState, this.draftState, this.sharedState, this.pageCache, this.context, this.actionHandler);
                return Unit.INSTANCE;
        }
    }
}
