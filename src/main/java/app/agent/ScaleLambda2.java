/*
 * Four graphics-layer animations driven by one numeric State, chosen by kind. The State is read
 * again on each invoke, so the layer follows its current value. For values from 0 to 1: kind 0
 * fades out, shrinks to 0.55 and slides down 22. Kind 1 does the reverse, fading in and growing
 * from 0.55 while rising from -22 to 0. Kind 2 sets alpha only, and any other kind sets scale
 * only.
 */
package app.agent;

import androidx.compose.ui.graphics.GraphicsLayerScope;
import kotlin.ranges.RangesKt;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScaleLambda2 implements Function1 {
    public final int kind;
    public final State state;

    public ScaleLambda2(State state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                GraphicsLayerScope animationScope = (GraphicsLayerScope) obj;
                animationScope.getClass();
                State state = this.state;
                // Worked example for kind 0 with a value of 0.4: alpha is 0.6, scale is 1 − 0.18 =
                // 0.82, and translationY is 8.8.
                float alpha = 1.0f - ((Number) state.getValue()).floatValue();
                // Only alpha is clamped to 0..1. Scale and translation follow the raw value, even
                // if it overshoots.
                animationScope.setAlpha(RangesKt.coerceIn(alpha, 0.0f, 1.0f));
                float scale = 1.0f - (((Number) state.getValue()).floatValue() * 0.45f);
                animationScope.setScaleX(scale);
                animationScope.setScaleY(scale);
                animationScope.setTranslationY(((Number) state.getValue()).floatValue() * 22.0f);
                break;
            case 1:
                GraphicsLayerScope animationScope2 = (GraphicsLayerScope) obj;
                animationScope2.getClass();
                State state2 = this.state;
                float alpha2 = ((Number) state2.getValue()).floatValue();
                animationScope2.setAlpha(RangesKt.coerceIn(alpha2, 0.0f, 1.0f));
                // Worked example for kind 1 with a value of 0.4: alpha is 0.4, scale is 0.18 +
                // 0.55 = 0.73, and translationY is 0.6 × −22 = −13.2.
                float scale2 = (((Number) state2.getValue()).floatValue() * 0.45f) + 0.55f;
                animationScope2.setScaleX(scale2);
                animationScope2.setScaleY(scale2);
                animationScope2.setTranslationY((1.0f - ((Number) state2.getValue()).floatValue()) * (-22.0f));
                break;
            case 2:
                GraphicsLayerScope animationScope3 = (GraphicsLayerScope) obj;
                animationScope3.getClass();
                // Kind 2 passes the value straight to alpha with no clamping.
                animationScope3.setAlpha(((Number) this.state.getValue()).floatValue());
                break;
            default:
                GraphicsLayerScope animationScope4 = (GraphicsLayerScope) obj;
                animationScope4.getClass();
                State state3 = this.state;
                // Kinds 3 and above use the raw value as both scale factors and leave alpha alone.
                animationScope4.setScaleX(((Number) state3.getValue()).floatValue());
                animationScope4.setScaleY(((Number) state3.getValue()).floatValue());
                break;
        }
        return Unit.INSTANCE;
    }
}
