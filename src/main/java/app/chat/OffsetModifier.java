/*
 * Configures a graphics layer in one of two ways, chosen by the constructor that built it. The
 * (boolean, float, float) form sets kind 0, which applies only a vertical translation. The (float,
 * float, boolean) form sets kind 1, which applies alpha, a uniform scale and a transform origin.
 * Each invoke returns Unit.
 */
package app.chat;

import app.interop.ComposeGraphics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.GraphicsLayerScope;

public final class OffsetModifier implements Function1 {

    public final int kind;

    public final float offset;

    public final float scale;

    public final boolean expanded;

    public OffsetModifier(boolean expanded, float offset, float scale) {
        this.kind = 0;
        this.expanded = expanded;
        this.offset = offset;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        GraphicsLayerScope layerScope = (GraphicsLayerScope) obj;
        layerScope.getClass();
        switch (i) {
            case 0:
                float translation;
                if (this.expanded) {
                    translation = 0.0F;
                } else {
                    // With offset 100 and scale 0.5, shifted is -30 and translation is -15; when
                    // expanded is true the layer is not moved at all.
                    float shifted = this.offset * -0.3F;
                    translation = this.scale * shifted;
                }
                layerScope.setTranslationY(translation);
                return unit;
            default:
                // In this branch offset is used as the alpha value, and scale is applied equally
                // to both axes.
                layerScope.setAlpha(this.offset);
                float scale = this.scale;
                layerScope.setScaleX(scale);
                layerScope.setScaleY(scale);
                // expanded chooses 0.5 or 0 as the transform origin's x.
                ComposeGraphics.setTransformOrigin(layerScope, this.expanded ? 0.5F : 0.0F, 0.0F);
                return unit;
        }
    }

    public OffsetModifier(float offset, float scale, boolean expanded) {
        this.kind = 1;
        this.offset = offset;
        this.scale = scale;
        this.expanded = expanded;
    }
}
