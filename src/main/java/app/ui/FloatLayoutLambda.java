/*
 * Restart lambda for the showTagChips composable. It replays the captured link and entry lists,
 * the horizontal and vertical gaps and the modifier.
 */
package app.ui;


import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatLayoutLambda implements Function2 {

    public final List links;
    public final List entries;
    public final float horizontalGap;
    public final float verticalGap;
    public final Modifier modifier;
    public final int changed;
    /**
     * Bits marking which trailing parameters used their defaults; passed through unchanged because
     * defaults are decided once, at the original call.
     */
    public final int defaults;

    public FloatLayoutLambda(List links, List entries, float horizontalGap, float verticalGap, Modifier modifier, int changed, int defaults) {
        this.links = links;
        this.entries = entries;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composable, Object row) {
        Composer composer = (Composer) composable;
        ((Integer) row).intValue();
        // The force bit is set before the mask is adjusted, so the chips redraw even if the
        // caller's flags had marked every argument as unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AnswerViewsKt.showTagChips(this.links, this.entries, this.horizontalGap, this.verticalGap, this.modifier, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
