/*
 * Wraps a set of captured arguments as a composable lambda that redraws one preview page. On
 * invoke it passes all eight stored values, together with the composer, to
 * ContractPreviews.drawPreviewPage.
 */
package app.preview;

import app.paint.PaperKind;



import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RowContent implements Function2 {
    public final PaperKind $shape;
    public final Boolean $checked;
    public final boolean $enabled;
    public final float $height;
    public final Function1 $icon;
    public final Function1 $label;
    public final Function0 $onValue;
    public final float $width;

    /**
     * Parameters come in the same order that drawPreviewPage takes them; note that label comes
     * second and icon fourth.
     */
    public RowContent(PaperKind paperKind, Function1 function1, Boolean bool, Function1 function12, float f, float f2, boolean z, Function0 actionCallback, int i) {
        this.$shape = paperKind;
        this.$label = function1;
        this.$checked = bool;
        this.$icon = function12;
        this.$width = f;
        this.$height = f2;
        this.$enabled = z;
        this.$onValue = actionCallback;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming flag int is not used; a fixed value passed through updateChangedFlags
        // supplies the flags instead.
        int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
        ContractPreviews.drawPreviewPage(this.$shape, this.$label, this.$checked, this.$icon, this.$width, this.$height, this.$enabled, this.$onValue, composer, changed);
        return Unit.INSTANCE;
    }
}
