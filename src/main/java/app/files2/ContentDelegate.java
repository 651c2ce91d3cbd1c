/*
 * Renders one of two card composables from captured values when invoked with a Composer and an
 * Integer: mode 0 draws a module label and every other mode a labeled card. Both get the same
 * name, style flag, modifier and recomputed changed flags.
 */
package app.files2;

import app.shop.CardComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentDelegate implements Function2 {
    public final boolean $modualStyle;
    public final String $moduleName;
    public final Modifier $modules;
    /**
     * Read only in invoke to pick the composable; the constructor takes it as its last argument,
     * after the flags.
     */
    public final int mode;
    public final int $inline;

    public ContentDelegate(String moduleName, boolean modualStyle, Modifier modifier, int inline, int mode) {
        this.mode = mode;
        this.$moduleName = moduleName;
        this.$modualStyle = modualStyle;
        this.$modules = modifier;
        this.$inline = inline;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (mode) {
            case 0:
                // Bit 0 is forced on in the captured flags before updateChangedFlags recomputes
                // them; for example an $inline of 4 is passed as 5.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$inline | 1);
                // Mode 0 uses moduleLabel, and any other mode uses labeledCard.
                CardComposablesKt.moduleLabel(this.$moduleName, this.$modualStyle, this.$modules, composer, changed);
                break;
            default:
                changed = RecomposeScopeImplKt.updateChangedFlags(this.$inline | 1);
                CardComposablesKt.labeledCard(this.$moduleName, this.$modualStyle, this.$modules, composer, changed);
                break;
        }
        return Unit.INSTANCE;
    }
}
