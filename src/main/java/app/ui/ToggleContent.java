/*
 * Composable content lambda that calls AnswerViewsKt.StatusRow with two captured flags and a
 * string, ignoring its second argument. The stored int is the caller's changed flags; its lowest
 * bit is set with | 1 and the result goes through updateChangedFlags.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ToggleContent implements Function2 {
    public final boolean f$0;
    public final boolean f$1;
    public final int f$2;
    public final String f$3;

    public ToggleContent(boolean z, boolean z2, String str, int i) {
        this.f$0 = z;
        this.f$1 = z2;
        this.f$3 = str;
        this.f$2 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
        AnswerViewsKt.StatusRow(this.f$0, this.f$1, this.f$3, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
