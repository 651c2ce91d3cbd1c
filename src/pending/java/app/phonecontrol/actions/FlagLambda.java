package app.phonecontrol.actions;

import app.core.Unit;
import app.functions.SuspendFunction2;
import app.office.AgentLinkSheet;
import app.runtime.Composer;
import app.runtime.ComposerKt;

/**
 * Composable body that renders AgentLinkSheet.flagContent for the flag captured at construction.
 */
public final class FlagLambda implements SuspendFunction2 {
    public final boolean flag;

    public FlagLambda(boolean flag, int marker) {
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = ComposerKt.changedFlags(1);
        AgentLinkSheet.flagContent(this.flag, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
