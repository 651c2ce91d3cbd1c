/*
 * Composable content lambda that draws a shop row by handing its stored start time, end time, step
 * and modifier, plus the current composer, to GroupChat.shopRow.
 */
package app.shop;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ShopRowRenderer implements Function2 {
    public final long startTime;
    public final long endTime;
    public final long stepMillis;
    public final Modifier style;

    /**
     * The changed argument is accepted but not stored.
     */
    public ShopRowRenderer(long startTime, long endTime, long stepMillis, Modifier style, int changed) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.stepMillis = stepMillis;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // changedArg is ignored; the flags always come from the fixed value 3073 passed through
        // updateChangedFlags.
        int flags = RecomposeScopeImplKt.updateChangedFlags(3073);
        GroupChat.shopRow(this.startTime, this.endTime, this.stepMillis, this.style, composer, flags);
        return Unit.INSTANCE;
    }
}
