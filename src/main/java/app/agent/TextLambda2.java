/*
 * Replays a ComposeHelpers.statusLabel call using the stored variant, text, click callback,
 * modifier, two floats and enabled flag. invoke supplies the fresh Composer and changed flags with
 * bit 0 set. For example, a stored 4 becomes 5 before updateChangedFlags. onClick is only stored
 * and forwarded; nothing here invokes it.
 */
package app.agent;

import app.compose.widget.ComposeHelpers;
import app.paint.ButtonVariant;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextLambda2 implements Function2 {
    public final ButtonVariant variant;
    public final String text;
    public final Function0 onClick;
    public final Modifier modifier;
    public final float primaryValue;
    public final float secondaryValue;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    /**
     * The parameter order matches the call order, except that the composer is inserted before the
     * flags at call time.
     */
    public TextLambda2(ButtonVariant buttonVariant, String str, Function0 actionCallback, Modifier modifier, float f2, float f3, boolean z2, int i, int i2) {
        this.variant = buttonVariant;
        this.text = str;
        this.onClick = actionCallback;
        this.modifier = modifier;
        this.primaryValue = f2;
        this.secondaryValue = f3;
        this.enabled = z2;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ComposeHelpers.statusLabel(this.variant, this.text, this.onClick, this.modifier, this.primaryValue, this.secondaryValue, this.enabled, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
