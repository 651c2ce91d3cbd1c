package app.phonecontrol.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.office.AgentLinkSheet;
import app.ui.AnswerViewsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda over a key and an argument string. Mode 0 renders MessageHeader, mode 1
 * renders infoRow, and any other mode renders InfoLines.
 */
public final class TextActionDispatcher implements Function2 {
    public final int mode;
    public final String key;
    public final String argument;
    
    public TextActionDispatcher(int flags, int mode, String key, String argument) {
        this.mode = mode;
        this.key = key;
        this.argument = argument;
    }
    
    @Override
    public Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        String key = this.key;
        Composer composer = (Composer) p1;
        String argument = this.argument;
        switch (mode) {
            case 0: {
                ((Integer) p2).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(7);
                AgentLinkSheet.MessageHeader(key, argument, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                ((Integer) p2).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(7);
                AnswerViewsKt.infoRow(key, argument, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                ((Integer) p2).getClass();
                // InfoLines gets updateChangedFlags(1) while the other two get 7, so keep each
                // value paired with its composable when changing modes.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AnswerViewsKt.InfoLines(key, argument, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
