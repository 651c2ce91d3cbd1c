/*
 * Compose restart lambda that re-invokes one of two composables with the stored callback and
 * modifier: index 0 renders AppUtilsKt.CallAction and any other index renders
 * AgentLinkSheet.Content. The second invoke argument is unboxed but not used, and the flag ints
 * passed on are fixed constants, not values taken from the caller.
 */
package app.actions2;

import app.call.ui.AppUtilsKt;
import app.office.AgentLinkSheet;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchLambda implements Function2 {
    public final int caseIndex;
    public final Function1 block;
    public final Modifier modifier;

    /**
     * caseIndex comes from the fourth argument, not the third.
     */
    public DispatchLambda(Function1 callback, Modifier modifier, int dummy, int caseIndex) {
        this.caseIndex = caseIndex;
        this.block = callback;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (this.caseIndex) {
            case 0:
                AppUtilsKt.CallAction(RecomposeScopeImplKt.updateChangedFlags(49), this.block, this.modifier, composer);
                break;
            default:
                AgentLinkSheet.Content(RecomposeScopeImplKt.updateChangedFlags(1), this.block, this.modifier, composer);
                break;
        }
        return Unit.INSTANCE;
    }
}
