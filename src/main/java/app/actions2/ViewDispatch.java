/*
 * Restart lambda that redraws either a wide button or a selectable label with the same text, flag
 * and callback it was built with.
 */
package app.actions2;

import app.call.ui.AppUtilsKt;
import app.explore.ShortcutHelper;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ViewDispatch implements Function2 {
    public final int OPT_ID;
    public final Function0 OPT_CALLBACK;
    public final String OPT_STATE;
    public final int TITLE_BACKGROUND;
    public final boolean UPDATE_NONE;

    /**
     * The first int is the caller's changed flags and the second is the variant, the opposite of
     * the field declaration order.
     */
    public ViewDispatch(int i, int i2, Function0 actionCallback, String str, boolean z) {
        this.OPT_ID = i2;
        this.OPT_CALLBACK = actionCallback;
        this.OPT_STATE = str;
        this.UPDATE_NONE = z;
        this.TITLE_BACKGROUND = i;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer c = (Composer) obj;
        // Variant 0 draws the wide button; every other value draws the selectable label.
        switch (this.OPT_ID) {
            case 0: {
                // OR-ing 1 sets the force bit on the saved flags, so the redraw is not skipped;
                // e.g. saved flags 6 become 7.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.TITLE_BACKGROUND | 1);
                AppUtilsKt.drawWideButton(
                        this.OPT_STATE,
                        this.UPDATE_NONE,
                        this.OPT_CALLBACK,
                        c,
                        changed
                );
                break;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.TITLE_BACKGROUND | 1);
                Function0 actionCallback = this.OPT_CALLBACK;
                String str = this.OPT_STATE;
                // Same argument order as the button branch, so one set of fields serves both
                // composables.
                ShortcutHelper.drawSelectableLabel(
                        str,
                        this.UPDATE_NONE,
                        actionCallback,
                        c,
                        changed
                );
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
