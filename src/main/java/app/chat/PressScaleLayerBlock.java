/*
 * Sets a Compose graphics layer's scale, alpha and vertical shift from a press state captured at
 * construction. When pressed: full scale, alpha equal to progress, no shift. Otherwise scale runs
 * from 0.96 to 1.0 and alpha from 0.6 to 1.0 as progress goes from 0 to 1.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.GraphicsLayerScope;

public final class PressScaleLayerBlock implements Function1 {
    public final boolean $isPressed;
    public final float $pressProgress;
    public final float $maxOffset;
    public final float $translateX;

    public PressScaleLayerBlock(boolean isPressed, float pressProgress, float maxOffset, float translateX) {
        this.$isPressed = isPressed;
        this.$pressProgress = pressProgress;
        this.$maxOffset = maxOffset;
        this.$translateX = translateX;
    }

    @Override
    public final Object invoke(Object obj) {
        GraphicsLayerScope layerScope = (GraphicsLayerScope) obj;
        layerScope.getClass();
        boolean isPressed = this.$isPressed;
        float progress = this.$pressProgress;
        // Example, unpressed with progress 0.5: scale 0.5*0.04+0.96 = 0.98 and alpha 0.5*0.4+0.6 =
        // 0.8; with maxOffset 20 and translateX 1, the layer shifts by -6.
        float scale = isPressed ? 1.0f : (progress * 0.04f) + 0.96f;
        layerScope.setScaleX(scale);
        layerScope.setScaleY(scale);
        layerScope.setAlpha(isPressed ? progress : (progress * 0.4f) + 0.6f);
        layerScope.setTranslationY(isPressed ? 0.0f : (-0.3f) * this.$maxOffset * this.$translateX);
        return Unit.INSTANCE;
    }
}
