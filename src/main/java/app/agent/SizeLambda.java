/*
 * Replays one of two composable calls built from a float, a Modifier and changed flags. Kind 0
 * draws ShortcutHelper.PlainBox, and any other kind draws ComposeHelpers.GradientBackground.
 */
package app.agent;

import app.compose.widget.ComposeHelpers;
import app.explore.ShortcutHelper;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SizeLambda implements Function2 {
    public final int kind;
    public final float value;
    public final Modifier modifier;
    public final int changed;

    /**
     * In this constructor the changed flags come third and the kind fourth. For example, new
     * SizeLambda(8f, m, 0, 1) targets GradientBackground with changed flags of 0.
     */
    public SizeLambda(float f2, Modifier modifier, int i, int i2) {
        this.kind = i2;
        this.value = f2;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Each branch sets bit 0 of the stored flags before updating them. The Integer
                // argument is ignored.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ShortcutHelper.PlainBox(this.value, flags, this.modifier, composer);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposeHelpers.GradientBackground(this.value, flags2, this.modifier, composer2);
                return Unit.INSTANCE;
        }
    }
}
