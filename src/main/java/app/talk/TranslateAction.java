/*
 * A graphics-layer block that, on each invoke, sets the layer's X and Y translation to the two
 * captured floats.
 */
package app.talk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.GraphicsLayerScope;

public final class TranslateAction implements Function1 {
    public final float x;
    public final float y;

    public TranslateAction(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final Object invoke(Object obj) {
        GraphicsLayerScope layerScope = (GraphicsLayerScope) obj;
        // Throws NullPointerException for a null scope before any translation is set.
        layerScope.getClass();
        layerScope.setTranslationX(this.x);
        layerScope.setTranslationY(this.y);
        return Unit.INSTANCE;
    }
}
