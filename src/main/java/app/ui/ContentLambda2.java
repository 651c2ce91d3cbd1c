/*
 * Replays a call to AnswerViewsKt.StatusPill with a captured list, callback and Modifier, using
 * the Composer given to invoke. The switch on kind picks between two branches that pass identical
 * arguments, so every kind value produces the same call.
 */
package app.ui;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda2 implements Function2 {
    public final int kind;
    public final List entries;
    public final Function0 action;
    public final Modifier items;
    public final int changed;

    /**
     * The fourth argument becomes changed and the fifth becomes kind, the reverse of the field
     * order.
     */
    public ContentLambda2(List list, Function0 actionCallback, Modifier modifier2, int i, int i2) {
        this.kind = i2;
        this.entries = list;
        this.action = actionCallback;
        this.items = modifier2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer modifier = (Composer) obj;
        ((Integer) obj2).getClass();
        int i = this.kind;
        // Only 0 takes the first branch; any other value, negatives included, falls to default.
        switch (i) {
            case 0:
                // The low bit of changed is always set before it goes through updateChangedFlags, in both
                // branches.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AnswerViewsKt.StatusPill(this.entries, this.action, this.items, modifier, flags);
                break;
            default:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AnswerViewsKt.StatusPill(this.entries, this.action, this.items, modifier, flags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
