/*
 * Wraps three composable calls as a Function2 taking a Composer and an Integer, keeping their
 * arguments in fields and passing them on each call. Each constructor fixes $r8$classId to 0, 1 or
 * 2. invoke switches on it and casts $content and $action back to the types that constructor
 * stored, then calls SheetContent, WavyUnderline or showPartnerForm.
 */
package app.actions2;

import app.office.AgentLinkSheet;
import app.ui.AnswerViewsKt;
import app.chat.SyncManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenRenderer implements Function2 {
    /**
     * Set only by the constructors: 0 selects SheetContent, 1 selects WavyUnderline and 2 selects
     * showPartnerForm.
     */
    public final int $r8$classId;
    public final float $modifier;
    public final int $flags;
    /**
     * $content and $action hold different types in each mode, so the casts in invoke depend on
     * which constructor filled them.
     */
    public final Object $content;
    public final Object $action;

    public ScreenRenderer(SyncManager syncManager, float f, Function0 actionCallback, int i) {
        this.$r8$classId = 0;
        this.$content = syncManager;
        this.$modifier = f;
        this.$action = actionCallback;
        this.$flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                SyncManager state = (SyncManager) this.$content;
                Function0 onAction = (Function0) this.$action;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // ORing 1 sets the lowest bit of the stored flags before updateChangedFlags
                // adjusts them for this repeated call.
                int iI = RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1);
                AgentLinkSheet.SheetContent(state, this.$modifier, onAction, composer, iI);
                return Unit.INSTANCE;
            case 1:
                Function1 action = (Function1) this.$content;
                Modifier tone = (Modifier) this.$action;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Mode 1 passes a constant 1 here because in this mode $flags carries a plain int
                // argument of WavyUnderline and the constructor's last int is not kept.
                int iI2 = RecomposeScopeImplKt.updateChangedFlags(1);
                AgentLinkSheet.WavyUnderline(this.$modifier, this.$flags, action, tone, composer2, iI2);
                return Unit.INSTANCE;
            default:
                Function0 draft = (Function0) this.$action;
                Function2 batch = (Function2) this.$content;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iI3 = RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1);
                AnswerViewsKt.showPartnerForm(this.$modifier, draft, batch, composer3, iI3);
                return Unit.INSTANCE;
        }
    }

    /**
     * The final int i2 is not stored; invoke uses a fixed flag value for this mode instead.
     */
    public ScreenRenderer(float f, int i, Function1 function1, Modifier modifier2, int i2) {
        this.$r8$classId = 1;
        this.$modifier = f;
        this.$flags = i;
        this.$content = function1;
        this.$action = modifier2;
    }

    public ScreenRenderer(float f, Function0 actionCallback, Function2 suspendFunction2, int i) {
        this.$r8$classId = 2;
        this.$modifier = f;
        this.$action = actionCallback;
        this.$content = suspendFunction2;
        this.$flags = i;
    }
}
