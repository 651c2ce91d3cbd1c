/*
 * Restartable composable body that calls PortraitScreensKt.LinesSection again with a label, a
 * list, a day digest and an action callback captured at construction. Compose calls invoke with a
 * composer and a changed mask, but the captured $verdict, not the incoming mask, seeds the flags.
 */
package app.portrait;

import app.chat.DayDigest;


import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable callback that calls LinesSection with the captured arguments.
 */
public final class ConfirmLambda implements Function2 {
    public final int $kind;
    public final String $what;
    public final List $violations;
    public final DayDigest $window;
    public final Function1 $onAction;
    /**
     * Changed mask of the call being restarted; OR-ing 1 into it before updateChangedFlags sets
     * the lowest bit, which Compose reads as a forced recomposition.
     */
    public final int $verdict;

    public ConfirmLambda(String what, List violations, DayDigest window, Function1 onAction, int verdict, int kind) {
        this.$kind = kind;
        this.$what = what;
        this.$violations = violations;
        this.$window = window;
        this.$onAction = onAction;
        this.$verdict = verdict;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Kind 0 and every other kind run the same call, so $kind does not change behaviour here.
        switch (this.$kind) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$verdict | 1);
                    PortraitScreensKt.LinesSection(this.$what, this.$violations, this.$window, this.$onAction, composer, changed);
                    break;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.$verdict | 1);
                    PortraitScreensKt.LinesSection(this.$what, this.$violations, this.$window, this.$onAction, composer, changed);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
