/*
 * Graphics-layer block for an indicator with two modes. When rotating, only alpha is set, and the
 * layer fades as inset grows. Otherwise the layer is stretched horizontally by sweep from its left
 * edge, turned by rotation, and fully shown or hidden by reversed.
 */
package app.chat;

import androidx.compose.ui.graphics.GraphicsLayerScope;
import app.interop.Geometry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IndicatorDrawLambda implements Function1 {
   public final boolean rotating;
   public final float inset;
   public final float sweep;
   public final float rotation;
   public final boolean reversed;

   public IndicatorDrawLambda(boolean rotating, float inset, float sweep, float rotation, boolean reversed) {
      this.rotating = rotating;
      this.inset = inset;
      this.sweep = sweep;
      this.rotation = rotation;
      this.reversed = reversed;
   }

   @Override
   public final Object invoke(Object scope) {
      GraphicsLayerScope target = (GraphicsLayerScope)scope;
      if (this.rotating) {
         // An inset of 0.25 gives alpha 0.75, and an inset of 1 hides the layer.
         target.setAlpha(1.0F - this.inset);
      } else {
         // The origin is at the left edge, halfway down, so the horizontal scale stretches the content
         // from the left.
         Geometry.setTransformOrigin(target, 0.0F, 0.5F);
         target.setScaleX(this.sweep);
         // Each unit of rotation is 36 degrees, so 2.5 turns the layer 90 degrees.
         target.setRotationZ(this.rotation * 36.0F);
         float alpha;
         if (this.reversed) {
            alpha = 1.0F;
         } else {
            alpha = 0.0F;
         }

         target.setAlpha(alpha);
      }

      return Unit.INSTANCE;
   }
}
