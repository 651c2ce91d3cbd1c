/*
 * Holds the arguments of one InkBreathDots call so it can be replayed with a fresh Composer. Only
 * the changed flags are adjusted before the call.
 */
package app.agent;

import app.compose.widget.ComposeHelpers;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClipLambda implements Function2 {
    public final Modifier modifier;
    public final int count;
    public final boolean flag;
    public final int changed;
    public final int defaults;

    public ClipLambda(Modifier modifier, int i, boolean z2, int i2, int i3) {
        this.modifier = modifier;
        this.count = i;
        this.flag = z2;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing 1 sets the lowest bit of the stored flags before they are updated. For example, a
        // stored 6 becomes 7. The defaults mask is passed on as-is.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposeHelpers.InkBreathDots(this.modifier, this.count, this.flag, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
