/*
 * Maps a 0..1 progress state onto a layer's alpha and uniform scale each time the graphics layer
 * block runs. Reading the state inside the block ties the layer to progress changes.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;

public final class SliderLayout implements Function1 {
    public final float from;
    public final float to;
    public final float span;
    public final State progress;

    public SliderLayout(float f, float f2, float f3, State state) {
        this.from = f;
        this.to = f2;
        this.span = f3;
        this.progress = state;
    }

    @Override
    public final Object invoke(Object obj) {
        GraphicsLayerScope animationScope = (GraphicsLayerScope) obj;
        animationScope.getClass();
        // Alpha runs from `from` at progress 0 to 1 at progress 1. For example, `from` 0.4 at
        // progress 0.5 gives 0.7.
        animationScope.setAlpha(from + (((Number) progress.getValue()).floatValue() * (1f - from)));
        // Scale runs linearly from `to` at progress 0 to `span` at progress 1. X and Y get the
        // same value, so the aspect ratio is kept.
        float s = to + ((span - to) * ((Number) progress.getValue()).floatValue());
        animationScope.setScaleX(s);
        animationScope.setScaleY(s);
        return Unit.INSTANCE;
    }
}
