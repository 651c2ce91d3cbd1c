/*
 * Holds every argument of one CardTextField call so that the call can be run again with whatever
 * Composer arrives as the first argument; the second argument is ignored. The text, callback,
 * label, enabled flag, line limits and modifier are replayed exactly as captured, so a rerun shows
 * the same field until a new instance is built with fresh values.
 */
package wallet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SheetLambda implements Function2 {

    public final String text;
    public final Function1 onTextChange;
    public final String label;
    public final boolean enabled;
    public final int minLines;
    public final int maxLines;
    public final Modifier modifier;
    /**
     * Change flags from the original call; only a derived copy is handed on, never this value
     * itself.
     */
    public final int changed;
    public final int defaults;

    public SheetLambda(String text, Function1 onTextChange, String label, boolean enabled, int minLines, int maxLines, Modifier modifier, int changed, int defaults) {
        super();
        this.text = text;
        this.onTextChange = onTextChange;
        this.label = label;
        this.enabled = enabled;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // The lowest bit of changed is set before it passes through updateChangedFlags; defaults is passed
        // on unchanged.
        int res = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Composer composer = (Composer) arg1;
        CardWalletUi.CardTextField(this.text, this.onTextChange, this.label, this.enabled, this.minLines, this.maxLines, this.modifier, composer, res, this.defaults);
        return Unit.INSTANCE;
    }
}
