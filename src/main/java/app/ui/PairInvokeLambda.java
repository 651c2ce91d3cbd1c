/*
 * Restart callback that calls renderStyledText again with the captured text and flag, using the
 * Composer passed as its first argument.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PairInvokeLambda implements Function2 {
    public final String text;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public PairInvokeLambda(boolean z, String str, int i, int i2) {
        this.text = str;
        this.enabled = z;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The changed flags get bit 0 set first, while defaults is passed through unchanged; the
        // second argument is not used.
        AnswerViewsKt.renderStyledText(this.text, this.enabled, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
