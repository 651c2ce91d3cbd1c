/*
 * Replays `AnswerViewsKt.ToggleSwitch` with a captured checked flag, change callback, modifier and
 * enabled flag whenever it is called with a Composer.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ToggleRow implements Function2 {
    public final boolean checked;
    public final Function1 onChecked;
    public final Modifier modifier;
    public final boolean enabled;
    public final int flags;

    /**
     * The fifth int argument is not stored. Only the last one becomes `flags`, which is forwarded
     * as the switch's final mask.
     */
    public ToggleRow(boolean z, Function1 function1, Modifier modifier, boolean z2, int i, int i2) {
        this.checked = z;
        this.onChecked = function1;
        this.modifier = modifier;
        this.enabled = z2;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The changed mask is always `updateChangedFlags(1)`, so no captured mask feeds it. Only
        // the switch's default mask comes from the constructor.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        AnswerViewsKt.ToggleSwitch(this.checked, this.onChecked, this.modifier, this.enabled, composer, changed, this.flags);
        return Unit.INSTANCE;
    }
}
