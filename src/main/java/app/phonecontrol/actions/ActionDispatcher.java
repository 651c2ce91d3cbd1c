package app.phonecontrol.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.office.AgentLinkSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

/**
 * Composable lambda. Mode 0 renders settingsSection and any other mode renders exploreCard, both
 * with the same action and completion.
 */
public final class ActionDispatcher implements Function2 {
    public final int mode;
    public final Function0 action;
    public final Modifier completion;
    
    public ActionDispatcher(Function0 action, Modifier completion, int flags, int mode) {
        this.mode = mode;
        this.action = action;
        this.completion = completion;
    }
    
    @Override
    public Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        Function0 action = this.action;
        Composer composer = (Composer) p1;
        Modifier completion = this.completion;
        switch (mode) {
            case 0: {
                ((Integer) p2).getClass();
                // The incoming flags argument is only null-checked; fresh flags are passed on
                // instead.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AgentLinkSheet.settingsSection(action, completion, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                ((Integer) p2).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AgentLinkSheet.exploreCard(action, completion, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
