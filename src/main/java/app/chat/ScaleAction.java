/*
 * Size and drawing lambda chosen by kind, driven by one captured float. Kind 0 returns an
 * IntOffset moved horizontally by the rounded scale. Kind 1 fades and shrinks a graphics layer in
 * proportion to it. The default clips drawn content to that fraction of the width.
 */
package app.chat;

import app.interop.ComposeGraphics;
import app.interop.Geometry;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import app.util.UiUtils;
import androidx.compose.ui.unit.Density;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

public final class ScaleAction implements Function1 {
    public final int kind;
    public final float scale;

    public ScaleAction(int kind, float scale) {
        this.kind = kind;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                Density density = (Density) input;
                density.getClass();
                // y is 0, so the offset is purely horizontal. The mask on y keeps a negative low
                // half from sign-extending over x.
                int y = 0;
                int roundFloatToInt = UiUtils.roundFloatToInt(this.scale);
                // Pack the offset as x in the high and y in the low 32 bits.
                long packed = ((long) roundFloatToInt << 32) | (y & 4294967295L);
                return Geometry.intOffset(packed);
            case 1:
                GraphicsLayerScope layerScope = (GraphicsLayerScope) input;
                layerScope.getClass();
                // Example: progress 0 keeps alpha 1 and scale 1, and progress 1 gives alpha 0.55
                // and scale 0.85. Values above 1 keep lowering both.
                float progress = this.scale;
                layerScope.setAlpha(1.0f - (0.45f * progress));
                float layerScale = 1.0f - (progress * 0.15f);
                layerScope.setScaleX(layerScale);
                layerScope.setScaleY(layerScale);
                return Unit.INSTANCE;
            default:
                ContentDrawScope contentScope = (ContentDrawScope) input;
                contentScope.getClass();
                ContentDrawScope drawScope = contentScope;
                // Width comes from the high 32 bits and height from the low 32 bits of the packed
                // size, and only width is scaled. For example, 200 by 80 with scale 0.5 clips to
                // 100 by 80.
                float clipWidth = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawScope) >> 32)) * this.scale;
                float clipHeight = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawScope) & 4294967295L));
                DrawContext drawContext = drawScope.getDrawContext();
                long savedSize = ComposeGraphics.getSize(drawContext);
                // The canvas is saved before clipping. The finally block passes the size read
                // before the save to ComposeGraphics.restore, so that step runs even if
                // drawContent throws.
                drawContext.getCanvas().save();
                try {
                    ComposeGraphics.clipRect(drawContext.getCanvas(), 0.0f, 0.0f, clipWidth, clipHeight);
                    contentScope.drawContent();
                    return Unit.INSTANCE;
                } finally {
                    ComposeGraphics.restore(drawContext, savedSize);
                }
        }
    }
}
