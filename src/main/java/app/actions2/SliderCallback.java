/*
 * Recomposition callback that renders WelcomeScreen with the owner, settings, value range, enabled
 * flag and callback captured at construction. The second invoke argument is ignored, and the
 * constructor's final int is not kept.
 */
package app.actions2;

import app.call.ui.AppUtilsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderCallback implements Function2 {
    public final LoadResult owner;
    public final AuthRepository settings;
    public final float minValue;
    public final float maxValue;
    public final boolean enabled;
    public final Function1 callback;

    public SliderCallback(LoadResult loadResult, AuthRepository authRepository, float f, float f2, boolean z, Function1 function1, int i) {
        this.owner = loadResult;
        this.settings = authRepository;
        this.minValue = f;
        this.maxValue = f2;
        this.enabled = z;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Compose passes the composer as the first argument; any other type there throws
        // ClassCastException.
        Composer composer = (Composer) obj;
        // The composer comes from the first argument. The last argument is fixed at RecomposeScopeImplKt.updateChangedFlags(1).
        AppUtilsKt.WelcomeScreen(this.owner, this.settings, this.minValue, this.maxValue, this.enabled, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
