/*
 * Draws one frame of a fading ring around a point. The fraction sets both the value passed to
 * drawCircle, toPx(8) + toPx(18) × fraction, and the start color's alpha, (1 − fraction) × 0.85.
 * At fraction 0.5 that is toPx(8) + toPx(9) with alpha 0.425. The stroke is toPx(2) wide.
 */
package app.ui;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;
import app.interop.ComposeGraphics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DrawGlowLambda implements Function1 {
   /**
    * For fractions from 0 to 1 the alpha runs from 0.85 down to 0; nothing here clamps values
    * outside that range.
    */
   public final float fraction;
   public final long startColor;
   /**
    * Passed to drawCircle after the size value, unchanged.
    */
   public final long endColor;

   public DrawGlowLambda(float fraction, long startColor, long endColor) {
      this.fraction = fraction;
      this.startColor = startColor;
      this.endColor = endColor;
   }

   @Override
   public final Object invoke(Object scope) {
      DrawScope drawScope = (DrawScope)scope;
      float y1 = ComposeGraphics.toPx(drawScope, 8);
      float y2 = ComposeGraphics.toPx(drawScope, 18);
      float progress = this.fraction;
      // Size grows and alpha drops as the fraction rises
      long glow = ComposeGraphics.copy(this.startColor, (1.0F - progress) * 0.85F);
      Stroke out = ComposeGraphics.stroke(ComposeGraphics.toPx(drawScope, 2), 0.0F, 0, 0, null, 30);
      ComposeGraphics.drawCircle(drawScope, glow, y1 + y2 * progress, this.endColor, out, 104);
      return Unit.INSTANCE;
   }
}
