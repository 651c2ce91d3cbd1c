package app.ui;

import app.compose.Composer;
import app.compose.ComposerKt;
import app.functions.SuspendFunction2;
import app.lang.Unit;
import app.ui.modifier.Modifier2;

import java.util.List;

/**
 * Composable wrapper that replays showTagChips with the captured lists, gaps and modifier.
 */
public final class FloatLayoutLambda implements SuspendFunction2 {

    public final List links;
    public final List entries;
    public final float horizontalGap;
    public final float verticalGap;
    public final Modifier2 modifier;
    public final int changed;
    public final int defaults;

    public FloatLayoutLambda(List links, List entries, float horizontalGap, float verticalGap, Modifier2 modifier, int changed, int defaults) {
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
        // Only changed gets its low bit forced before adjustment. defaults is passed through
        // unchanged as the last argument.
        int updateChangedFlags = ComposerKt.updateChangedFlags(this.changed | 1);
        AnswerViewsKt.showTagChips(this.links, this.entries, this.horizontalGap, this.verticalGap, this.modifier, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
