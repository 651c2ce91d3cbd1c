/*
 * Replays one of two composable calls that take a float, a boolean, a Modifier and changed flags.
 * Kind 0 calls ShortcutHelper.SpacedBox and kind 1 calls AttachmentPicker.showSheet. The two
 * constructors differ only in whether the float or the boolean comes first, and that order alone
 * decides the kind.
 */
package app.agent;

import app.explore.ShortcutHelper;
import app.files3.AttachmentPicker;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamLambda implements Function2 {
    public final int kind;
    public final float value;
    public final boolean flag;
    public final Modifier modifier;
    public final int changed;

    /**
     * Float-first order sets kind 0, which replays SpacedBox.
     */
    public ParamLambda(float f2, boolean z2, Modifier modifier, int i) {
        this.kind = 0;
        this.value = f2;
        this.flag = z2;
        this.modifier = modifier;
        this.changed = i;
    }

    /**
     * Boolean-first order sets kind 1, which replays showSheet.
     */
    public ParamLambda(boolean z2, float f2, Modifier modifier, int i) {
        this.kind = 1;
        this.flag = z2;
        this.value = f2;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Both branches set bit 0 of the stored flags before updating them. For example, a
                // stored 2 becomes 3. The composer's Integer argument is ignored.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ShortcutHelper.SpacedBox(this.value, flags, this.modifier, composer, this.flag);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AttachmentPicker.showSheet(this.value, flags2, this.modifier, composer2, this.flag);
                return Unit.INSTANCE;
        }
    }
}
