package app.agent;

import app.actions.ComposableLambdaImpl;
import app.core.Unit;
import app.functions.ActionCallback;
import app.functions.SuspendFunction2;
import app.modifier.Modifier2;
import app.runtime.Composer;
import app.runtime.ComposerKt;
import app.util.UiUtils;

/**
 * Holds every argument of one UiUtils.DeleteConfirmDialog call so the call can be repeated later
 * with a new Composer.
 */
public final class ScopedInvoker implements SuspendFunction2 {
    public final Modifier2 owner;
    public final String label;
    public final String tag;
    public final String title;
    public final String subtitle;
    public final ActionCallback onClick;
    public final boolean enabled;
    public final boolean checked;
    public final boolean selected;
    public final ActionCallback onLongClick;
    public final ActionCallback onFocus;
    public final ActionCallback onHover;
    public final ComposableLambdaImpl shape;
    public final int changed;
    public final int modifiers;

    public ScopedInvoker(Modifier2 owner, String label, String tag, String title, String subtitle, ActionCallback onClick, boolean enabled, boolean checked, boolean selected, ActionCallback onLongClick, ActionCallback onFocus, ActionCallback onHover, ComposableLambdaImpl shape, int changed, int modifiers) {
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

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int modifiers = this.modifiers;
        // The low bit is always ORed into the changed flags before conversion. The modifiers mask
        // is passed on as captured.
        UiUtils.DeleteConfirmDialog(this.owner, this.label, this.tag, this.title, this.subtitle, this.onClick, this.enabled, this.checked, this.selected, this.onLongClick, this.onFocus, this.onHover, this.shape, composer, ComposerKt.changedFlags(this.changed | 1), modifiers);
        return Unit.INSTANCE;
    }
}
