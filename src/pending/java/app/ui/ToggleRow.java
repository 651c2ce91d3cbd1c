package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * flags is the last constructor int and is passed as the final argument to ToggleSwitch.
 */
public final class ToggleRow implements Function2 {
    public final boolean checked;
    public final Function1 onChecked;
    public final g2.p_2 modifier;
    public final boolean enabled;
    public final int flags;

    public ToggleRow(boolean z, Function1 function1, g2.p_2 modifier, boolean z2, int i, int i2) {
        this.checked = z;
        this.onChecked = function1;
        this.modifier = modifier;
        this.enabled = z2;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 composer = (s1.p_2) obj;
        ((Integer) obj2).getClass();
        // The first flag is built from 1, not from flags, and the incoming int is ignored.
        int changed = s1.q_2.I(1);
        AnswerViewsKt.ToggleSwitch(this.checked, this.onChecked, this.modifier, this.enabled, composer, changed, this.flags);
        return Unit.INSTANCE;
    }
}
