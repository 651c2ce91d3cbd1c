/*
 * Stores every argument of a UiUtils.DeleteConfirmDialog call so the call can be re-run as a
 * function of a Composer and an Integer. On invoke the Integer is only type-checked. The stored
 * changed value gets bit 0 set through updateChangedFlags, while modifiers is passed as given. All
 * other fields are forwarded exactly as the constructor received them.
 */
package app.agent;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.util.UiUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScopedInvoker implements Function2 {
    public final Modifier owner;
    public final String label;
    public final String tag;
    public final String title;
    public final String subtitle;
    public final Function0 onClick;
    public final boolean enabled;
    public final boolean checked;
    public final boolean selected;
    public final Function0 onLongClick;
    public final Function0 onFocus;
    public final Function0 onHover;
    /**
     * Held as a ComposableLambdaImpl and forwarded without being invoked here.
     */
    public final ComposableLambdaImpl shape;
    public final int changed;
    public final int modifiers;

    public ScopedInvoker(Modifier owner, String label, String tag, String title, String subtitle, Function0 onClick, boolean enabled, boolean checked, boolean selected, Function0 onLongClick, Function0 onFocus, Function0 onHover, ComposableLambdaImpl shape, int changed, int modifiers) {
        this.owner = owner;
        this.label = label;
        this.tag = tag;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.enabled = enabled;
        this.checked = checked;
        this.selected = selected;
        this.onLongClick = onLongClick;
        this.onFocus = onFocus;
        this.onHover = onHover;
        this.shape = shape;
        this.changed = changed;
        this.modifiers = modifiers;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Forwarded as the last argument without the bit-0 update that is applied to changed.
        int modifiers = this.modifiers;
        // Several parameters share a type (four Strings, four Function0s, three booleans), so
        // reordering these arguments would still compile but would send values to the wrong
        // parameters.
        UiUtils.DeleteConfirmDialog(this.owner, this.label, this.tag, this.title, this.subtitle, this.onClick, this.enabled, this.checked, this.selected, this.onLongClick, this.onFocus, this.onHover, this.shape, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), modifiers);
        return Unit.INSTANCE;
    }
}
