/*
 * Composable wrapper that forwards its stored flag to AgentLinkSheet.flagContent and returns Unit.
 */
package app.phonecontrol.actions;

import app.office.AgentLinkSheet;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagLambda implements Function2 {
    public final boolean flag;

    public FlagLambda(boolean flag, int marker) {
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // changedArg is ignored; on every call, the flags passed on are derived from the constant
        // 1.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        AgentLinkSheet.flagContent(this.flag, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
