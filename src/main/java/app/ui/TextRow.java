/*
 * Re-renders `AnswerViewsKt.SeparatorLine` with a captured text and packed size when called with a
 * Composer. The stored mask is passed on with its lowest bit set.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TextRow implements Function2 {
    public final String text;
    public final long size;
    public final int flags;

    /**
     * The long comes first and the text second here, while the fields and the call use text first.
     */
    public TextRow(long j, String str, int i) {
        this.text = str;
        this.size = j;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        AnswerViewsKt.SeparatorLine(this.text, size, composer, changed);
        return Unit.INSTANCE;
    }
}
