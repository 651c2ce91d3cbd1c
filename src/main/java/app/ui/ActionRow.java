/*
 * Wraps a label, an enabled flag and a click callback so that a two-argument call with a Composer
 * redraws one of two composables. The `kind` fixed at construction picks which one.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionRow implements Function2 {
    /**
     * Picks the target on every call: 0 renders `AnswerViewsKt.expandableLines`, and any other
     * value renders `AttachmentUtils.drawStatusItem`. Both receive the same label, enabled flag
     * and callback.
     */
    public final int kind;
    public final String label;
    public final boolean enabled;
    public final Function0 onClick;

    public ActionRow(int i, int i1, Function0 actionCallback, String str, boolean z) {
        this.kind = i1;
        this.label = str;
        this.enabled = z;
        this.onClick = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0:
                // The changed mask passed on is always `updateChangedFlags(1)` and does not depend
                // on any captured value. The lowest bit asks Compose to run the body rather than
                // skip it.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AnswerViewsKt.expandableLines(this.label, this.enabled, this.onClick, composer, changed);
                break;
            default:
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(1);
                AttachmentUtils.drawStatusItem(this.label, this.enabled, this.onClick, composer, changed2);
                break;
        }
        return Unit.INSTANCE;
    }
}
