/*
 * Captures every argument of a text-label call and, when invoked as a Function2 with a Composer
 * and an Integer, replays them into AgentLinkSheet.drawTextLabel with refreshed change flags.
 */
package app.paint;

import app.office.AgentLinkSheet;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Color;

public final class LabelContent implements Function2 {
    public final String					label;
    public final TextStyle				style;
    public final Modifier             		brush;
    public final PaperType				surface;
    public final Color 					shape;
    public final int 					lines;
    public final int						rows;
    public final int 					bits;
    public final Function1 callbacks;
    public final boolean				singleLine;
    public final Integer onChange;
    /**
     * These are the change bits of the captured call; invoke sets the low bit before
     * updateChangedFlags, which under Compose's convention makes the call run instead of being
     * skipped.
     */
    public final int							changed;
    /**
     * Passed through unchanged as the last argument of drawTextLabel.
     */
    public final int							changedDefault;

    public LabelContent(String label, TextStyle textStyle, Modifier modifier, PaperType paperType, Color shape, int lines, int rows, int bits, Function1 callbacks, boolean singleLine, Integer onChange, int changed, int changedDefault) {
        this.label = label;
        this.style = textStyle;
        this.brush = modifier;
        this.surface = paperType;
        this.shape = shape;
        this.lines = lines;
        this.rows = rows;
        this.bits = bits;
        this.callbacks = callbacks;
        this.singleLine = singleLine;
        this.onChange = onChange;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Arguments are passed in the order they were captured, followed by the composer and both
        // flag values.
        AgentLinkSheet.drawTextLabel(this.label, this.style, this.brush, this.surface, this.shape, this.lines, this.rows, this.bits, this.callbacks, this.singleLine, this.onChange, composer, updatedFlags, this.changedDefault);
        return Unit.INSTANCE;
    }
}
