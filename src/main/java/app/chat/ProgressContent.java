/*
 * Adapts a stored size, modifier and composable lambda into a two-argument Compose call. When
 * invoked with a Composer and an Integer, it forwards them to AttachmentPicker.drawFadeOverlay and
 * returns Unit.
 */
package app.chat;

import app.files3.AttachmentPicker;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProgressContent implements Function2 {
    public final float size;
    public final Modifier modifier;
    public final ComposableLambda state;

    public ProgressContent(float size, Modifier modifier, ComposableLambda state, int flags) {
        this.size = size;
        this.modifier = modifier;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The value passed down is fixed at RecomposeScopeImplKt.updateChangedFlags(385). The incoming Integer is only
        // null-checked.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(385);
        // Each invocation draws with the same captured size, modifier and lambda; only the
        // Composer differs between calls.
        AttachmentPicker.drawFadeOverlay(this.size, this.modifier, (Function2) this.state, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
