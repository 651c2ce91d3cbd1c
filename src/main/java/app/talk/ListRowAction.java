/*
 * A Compose content lambda that calls LongSparseCleaner.ListRow with the captured model, title,
 * three booleans and tap callback. index goes through updateChangedFlags with its lowest bit set,
 * and count is passed unchanged as the last argument.
 */
package app.talk;

import app.files3.LongSparseCleaner;
import app.paint.ButtonVariant;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListRowAction implements Function2 {
    public final ButtonVariant model;
    public final String title;
    public final boolean selected;
    public final boolean enabled;
    public final boolean expanded;
    public final Function0 onTap;
    public final int index;
    public final int count;

    public ListRowAction(ButtonVariant buttonVariant, String title, boolean selected, boolean enabled, boolean expanded, Function0 onTap, int index, int count) {
        this.model = buttonVariant;
        this.title = title;
        this.selected = selected;
        this.enabled = enabled;
        this.expanded = expanded;
        this.onTap = onTap;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException if the first argument is not a Composer. The Integer argument
        // serves only as a type and null check.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // index, not a flags field, has its low bit forced on and goes through updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
        LongSparseCleaner.ListRow(this.model, this.title, this.selected, this.enabled, this.expanded, this.onTap, composer, changed, this.count);
        return Unit.INSTANCE;
    }
}
