/*
 * A Compose content lambda that calls LongSparseCleaner.ToolbarContent with the captured label,
 * enabled and visible flags and Modifier. The changed mask passed along is derived from a
 * constant, not from any field.
 */
package app.talk;

import app.files3.LongSparseCleaner;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarAction implements Function2 {
    public final boolean enabled;
    public final boolean visible;
    public final Modifier style;
    public final String label;

    public ToolbarAction(String label, boolean enabled, boolean visible, Modifier style, int flags) {
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
        this.style = style;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException for a non-Composer argument. The Integer argument only goes
        // through a type and null check.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // A fixed 3073 goes through updateChangedFlags for every instance, whatever the constructor
        // arguments were.
        int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
        // The argument order is label, enabled, visible, style, then the composer and mask.
        LongSparseCleaner.ToolbarContent(this.label, this.enabled, this.visible, this.style, composer, changed);
        return Unit.INSTANCE;
    }
}
