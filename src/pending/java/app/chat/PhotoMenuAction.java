package app.chat;

import app.call.ui.AppUtilsKt;
import app.paint.ButtonVariant;

/**
 * Box content: kind 0 lays out three picker rows and any other kind a single Close row, all wired
 * to the same action.
 */
public final class PhotoMenuAction implements e9.q_2 {
    public final int kind;
    public final e9.a_2 action;

    public PhotoMenuAction(e9.a_2 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object d(Object scopeArg, Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                z0.v_2 boxScope = (z0.v_2) scopeArg;
                s1.p_2 composer = (s1.p_2) composerArg;
                int intValue = (Integer) changedArg;
                // The scope is only null-checked; the rows are placed without using it.
                boxScope.getClass();
                if (composer.T(intValue & 1, (intValue & 17) != 16)) {
                    e9.a_2 action = this.action;
                    // The three rows appear in call order and share action, so a tap on any of
                    // them triggers the same callback.
                    AppUtilsKt.SettingsRow("Photos", action, null, ButtonVariant.Camera, null, true, composer, 199686, 20);
                    AppUtilsKt.SettingsRow("Files in Mono", action, null, null, null, false, composer, 6, 60);
                    AppUtilsKt.SettingsRow("From system files", action, null, null, null, false, composer, 6, 60);
                } else {
                    composer.W();
                }
                return q8.w_2.a;
            default:
                z0.v_2 boxScope2 = (z0.v_2) scopeArg;
                s1.p_2 composer2 = (s1.p_2) composerArg;
                int intValue2 = (Integer) changedArg;
                boxScope2.getClass();
                if (composer2.T(intValue2 & 1, (intValue2 & 17) != 16)) {
                    AppUtilsKt.SettingsRow("Close", this.action, null, null, null, true, composer2, 196614, 28);
                } else {
                    composer2.W();
                }
                return q8.w_2.a;
        }
    }
}
