/*
 * Composable content lambda run inside a BoxScope. Kind 0 emits three SettingsRow entries,
 * "Photos", "Files in Mono" and "From system files", and any other kind emits a single "Close"
 * row. Every row gets the same captured action. When shouldExecute declines, the group is skipped
 * and no rows are emitted on that pass.
 */
package app.chat;

import app.call.ui.AppUtilsKt;
import app.paint.ButtonVariant;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class PhotoMenuAction implements Function3 {
    public final int kind;
    public final Function0 action;

    public PhotoMenuAction(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                BoxScope boxScope = (BoxScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                boxScope.getClass();
                // (intValue & 17) != 16 is false only when bit 4 is set and bit 0 is clear (for
                // example 16). Only that pattern lets shouldExecute skip the body; 0 or 17 give
                // true.
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    // The one action is shared by all three rows, so picking any of them triggers
                    // the same callback.
                    Function0 action = this.action;
                    AppUtilsKt.SettingsRow("Photos", action, null, ButtonVariant.Camera, null, true, composer, 199686, 20);
                    AppUtilsKt.SettingsRow("Files in Mono", action, null, null, null, false, composer, 6, 60);
                    AppUtilsKt.SettingsRow("From system files", action, null, null, null, false, composer, 6, 60);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                BoxScope boxScope2 = (BoxScope) scopeArg;
                Composer composer2 = (Composer) composerArg;
                int intValue2 = (Integer) changedArg;
                boxScope2.getClass();
                if (composer2.shouldExecute((intValue2 & 17) != 16, intValue2 & 1)) {
                    AppUtilsKt.SettingsRow("Close", this.action, null, null, null, true, composer2, 196614, 28);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
