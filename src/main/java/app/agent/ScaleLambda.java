/*
 * Reads the current float of an Animatable either as a horizontal integer offset or as a
 * graphics-layer entrance effect, depending on kind.
 */
package app.agent;

import app.interop.Geometry;
import kotlin.math.MathKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.graphics.GraphicsLayerScope;

public final class ScaleLambda implements Function1 {
   public final int kind;
   public final Animatable animatable;

   public ScaleLambda(Animatable animatable, int kind) {
      this.kind = kind;
      this.animatable = animatable;
   }

   @Override
   public final Object invoke(Object arg) {
      switch (this.kind) {
         case 0: {
            // packs the rounded value as the x part, with 0 as the y part
            long packed = (long) MathKt.roundToInt(((Number) this.animatable.getValue()).floatValue()) << 32 | 0 & 0xffffffffL;
            return Geometry.intOffset(packed);
         }
         default: {
            GraphicsLayerScope layer = (GraphicsLayerScope) arg;
            Animatable animatable = this.animatable;
            // At value 0 the layer is scaled to 0.94, moved down 18 and fully transparent; at
            // value 1 it is full size, unshifted and opaque. Only alpha is clamped to 0..1, so
            // values past the ends still change scale and translation.
            float scale = ((Number) animatable.getValue()).floatValue() * 0.06F + 0.94F;
            layer.setScaleX(scale);
            layer.setScaleY(scale);
            layer.setTranslationY((1.0F - ((Number) animatable.getValue()).floatValue()) * 18.0F);
            layer.setAlpha(RangesKt.coerceIn(((Number) animatable.getValue()).floatValue(), 0.0F, 1.0F));
            return Unit.INSTANCE;
         }
      }
   }
}
