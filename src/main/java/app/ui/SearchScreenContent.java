/*
 * Calls Widgets.OptionPicker with the captured title, selection, sync manager and change callback,
 * using Modifier.Companion and the captured change flags. The (Composer, flags) signature and the
 * updateChangedFlags call follow the Compose pattern for recomposing a single composable. Each
 * kind value leads to the same call.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SearchScreenContent implements Function2 {
    public final int kind;
    public final String $title;
    public final app.model2.PhoneAsk $selected;
    public final app.chat.SyncManager $bookControl;
    public final Function1 $onChange;
    /**
     * Change flags captured when this object was made. They are reused on every invoke in place of
     * the flags passed in.
     */
    public final int $$changed;

    public SearchScreenContent(String title, app.model2.PhoneAsk selected, app.chat.SyncManager bookControl, Function1 onChange, int changed, int kind) {
        this.kind = kind;
        this.$title = title;
        this.$selected = selected;
        this.$bookControl = bookControl;
        this.$onChange = onChange;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object receiver, Object changed) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) receiver;
                ((Integer) changed).getClass();
                // Bit 0 is set on the stored flags before they pass through updateChangedFlags. The incoming
                // changed argument is only unboxed, never used.
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Widgets.OptionPicker(this.$title, this.$selected, this.$bookControl, this.$onChange, Modifier.Companion, composer, updatedChanged);
                break;
            default:
                Composer composer2 = (Composer) receiver;
                ((Integer) changed).getClass();
                int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Widgets.OptionPicker(this.$title, this.$selected, this.$bookControl, this.$onChange, Modifier.Companion, composer2, updatedChanged2);
                break;
        }
        return Unit.INSTANCE;
    }
}
