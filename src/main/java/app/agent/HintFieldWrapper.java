/*
 * Holds the arguments of one AppUtilsKt.SettingsRow call, with the ButtonVariant kept in a field
 * named shape, and replays that call on each invoke with the Composer it is handed. Only the
 * changed flags are recomputed per call. The label, callback, modifier, hint, enabled state and
 * defaultFlags reach SettingsRow exactly as the constructor stored them.
 */
package app.agent;

import app.call.ui.AppUtilsKt;
import app.paint.ButtonVariant;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HintFieldWrapper implements Function2 {
    public final String hint;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;
    public final String label;
    public final Function0 onClick;
    public final Modifier modifier;
    public final ButtonVariant shape;

    public HintFieldWrapper(String label, Function0 onClick, Modifier modifier, ButtonVariant shape, String hint, boolean enabled, int changedFlags, int defaultFlags) {
        this.hint = hint;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Bit 1 is always set on changedFlags before updateChangedFlags. defaultFlags is passed unchanged,
        // and the incoming changed argument is ignored.
        int flags = RecomposeScopeImplKt.updateChangedFlags((this.changedFlags | 1));
        // Arguments follow the constructor's order, not the order in which the fields are
        // declared.
        AppUtilsKt.SettingsRow(this.label, this.onClick, this.modifier, this.shape, this.hint, this.enabled, ((Composer) composer), flags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
