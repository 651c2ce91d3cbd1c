/*
 * Holds every argument of MarkdownRenderer.MarkdownElement and repeats that call when invoked with
 * a Composer. The constructor stores the values, and invoke forwards them in the same order
 * together with the composer and the refreshed flag words, so the element can be drawn again with
 * identical inputs.
 */
package app.ui;

import app.paint.PaperType;
import app.paint.TextStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FormFieldRenderer implements Function2 {
    public final String text;
    /**
     * Second change-flag word, passed through updateChangedFlags without the extra bit.
     */
    public final int changed1;
    public final PaperType paperType;
    public final int count;
    public final TextStyle textStyle;
    public final float size;
    public final Function2 trailing;
    public final String hint;
    public final Modifier modifier;
    public final ViewMode viewMode;
    /**
     * First change-flag word; invoke sets bit 0 before passing it through updateChangedFlags.
     */
    public final int changed;
    public final Function1 onValueChange;
    public final Function1 onFocusChange;
    public final String label;
    public final Function0 onClick;
    /**
     * Forwarded to MarkdownElement unchanged.
     */
    public final int defaults;

    public FormFieldRenderer(String text, TextStyle textStyle, PaperType paperType, ViewMode viewMode, String label, int count, float size, String hint, Function2 trailing, Function1 onValueChange, Function1 onFocusChange, Function0 onClick, Modifier modifier, int changed, int changed1, int defaults) {
        this.text = text;
        this.textStyle = textStyle;
        this.paperType = paperType;
        this.viewMode = viewMode;
        this.label = label;
        this.count = count;
        this.size = size;
        this.hint = hint;
        this.trailing = trailing;
        this.onValueChange = onValueChange;
        this.onFocusChange = onFocusChange;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Only the first word gets bit 0 ORed in; for example, a stored changed of 6 becomes 7
        // before updateChangedFlags, while changed1 goes in as is.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int flags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // Every value is passed by position, so this list must follow MarkdownElement's parameter
        // order exactly.
        MarkdownRenderer.MarkdownElement(this.text, this.textStyle, this.paperType, this.viewMode, this.label, this.count, this.size, this.hint, this.trailing, this.onValueChange, this.onFocusChange, this.onClick, this.modifier, composer, flags, flags1, this.defaults);
        return Unit.INSTANCE;
    }
}
