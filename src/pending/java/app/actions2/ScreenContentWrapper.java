/*
 * Holds the arguments of one composable call and replays it when invoked with a Composer, so the
 * same call can be rerun later with the stored values. invoke takes the Composer as its first
 * argument and ignores the second. Each branch passes the stored flag, the two casts and the
 * adjusted changed mask to its composable.
 */
package app.actions2;

import app.files3.AttachmentPicker;
import app.files3.LongSparseCleaner;
import app.paint.ButtonVariant;
import app.ui.AnswerViewsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.text.font.FontFamily;

/**
 * variant selects which composable is called, and content and extra are cast to that composable's
 * types. The four-argument constructor always uses variant 3.
 */
public final class ScreenContentWrapper implements Function2 {
    public final int variant;
    public final Object content;
    public final Object extra;
    public final boolean flag;
    /**
     * Changed-flags mask captured with the arguments; invoke sets its low bit before passing it
     * on.
     */
    public final int changed;

    public ScreenContentWrapper(boolean z, a4.j_2 brushStyle, r1.o1_2 screenState, int i) {
        this.variant = 3;
        this.flag = z;
        this.content = brushStyle;
        this.extra = screenState;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Set before the switch so every branch, including default, returns Unit.
        Unit unit = Unit.INSTANCE;
        // Casts happen only here, so a variant paired with wrongly typed content or extra fails
        // with ClassCastException when invoked, not when constructed.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                // changed | 1 goes through updateChangedFlags, so a stored 6 becomes 7 before
                // adjustment; every branch does the same.
                LongSparseCleaner.ThinkingRow((ThinkingState) this.content, this.flag, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                unit = Unit.INSTANCE;
                break;
            case 1:
                AttachmentPicker.VariantButton((ButtonVariant) this.content, this.flag, (Function0) this.extra, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                unit = Unit.INSTANCE;
                break;
            case 2:
                r1.y0_2.e((Modifier) this.content, (Function0) this.extra, this.flag, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                unit = Unit.INSTANCE;
                break;
            case 3:
                r1.y0_2.g(this.flag, (a4.j_2) this.content, (r1.o1_2) this.extra, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                unit = Unit.INSTANCE;
                break;
            // The default branch covers variant 4 and any higher value.
            default:
                // content must be a String or null, and extra a FontFamily rather than a
                // Function0.
                AnswerViewsKt.LabeledItem((String) this.content, (FontFamily) this.extra, this.flag, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return unit;
    }

    /**
     * The two five-argument constructors differ only in where the flag and extra arguments sit.
     */
    public ScreenContentWrapper(Object content, boolean z, Function0 extra, int i, int v) {
        // extra is typed as Function0, which matches branches 0 to 2, where invoke casts extra to
        // Function0.
        this.variant = v;
        this.content = content;
        this.flag = z;
        this.extra = extra;
        this.changed = i;
    }

    /**
     * extra stays an Object, so this form can carry the FontFamily that the default branch
     * expects.
     */
    public ScreenContentWrapper(Object content, Object extra, boolean z, int i, int v) {
        this.variant = v;
        this.content = content;
        this.extra = extra;
        this.flag = z;
        this.changed = i;
    }
}
