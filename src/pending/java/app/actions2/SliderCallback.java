package app.actions2;

import app.call.ui.AppUtilsKt;

/**
 * This renders WelcomeScreen with the captured values, so every recomposition gets the same
 * arguments.
 */
public final class SliderCallback implements e9.p_2 {
    public final LoadResult owner;
    public final AuthRepository settings;
    public final float minValue;
    public final float maxValue;
    public final boolean enabled;
    public final e9.l_2 callback;

    public SliderCallback(LoadResult loadResult, AuthRepository authRepository, float f, float f2, boolean z, e9.l_2 function1, int i) {
        this.owner = loadResult;
        this.settings = authRepository;
        this.minValue = f;
        this.maxValue = f2;
        this.enabled = z;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 composer = (s1.p_2) obj;
        // The composer comes from the first argument. The last argument is fixed at s1.q_2.I(1).
        AppUtilsKt.WelcomeScreen(this.owner, this.settings, this.minValue, this.maxValue, this.enabled, this.callback, composer, s1.q_2.I(1));
        return q8.w_2.a;
    }
}
