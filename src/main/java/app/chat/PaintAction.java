/*
 * Restart lambda for a composable. When Compose calls it with a composer, it re-invokes
 * ShortcutHelper.animatedProgressBar with the captured width, progress, wave width, visibility and
 * paint content.
 */
package app.chat;

import app.explore.ShortcutHelper;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PaintAction implements Function2 {
    public final float $width;
    public final float $progress;
    public final float $waveWidth;
    public final boolean $visible;
    public final ComposableLambda $paint;
    /**
     * Change flags captured from the original call. These, not the second invoke argument, feed
     * updateChangedFlags on restart.
     */
    public final int $$changed;

    public PaintAction(float width, float progress, float waveWidth, boolean visible, ComposableLambda paint, int changed) {
        this.$width = width;
        this.$progress = progress;
        this.$waveWidth = waveWidth;
        this.$visible = visible;
        this.$paint = paint;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is only cast to Integer and null-checked; its value never reaches
        // the call below.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is set on the captured flags before they pass through updateChangedFlags. Example: 6 becomes
        // 7.
        ShortcutHelper.animatedProgressBar(this.$width, this.$progress, this.$waveWidth, this.$visible, (Function2) this.$paint, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
