package app.ui;

import e9.Function1;
import q8.Unit;

public final class DrawGlowLambda implements Function1 {
   public final float fraction;
   public final long startColor;
   public final long endColor;

   public DrawGlowLambda(float fraction, long startColor, long endColor) {
      this.fraction = fraction;
      this.startColor = startColor;
      this.endColor = endColor;
   }

   @Override
   public final Object invoke(Object scope) {
      p2.d_2 drawScope = (p2.d_2)scope;
      float y1 = drawScope.b0(8);
      float y2 = drawScope.b0(18);
      float progress = this.fraction;
      // Size grows and alpha drops as the fraction rises
      long glow = n2.s_2.c(this.startColor, (1.0F - progress) * 0.85F);
      p2.g_2 out = new p2.g_2(drawScope.b0(2), 0.0F, 0, 0, null, 30);
      p2.d_2.u0(drawScope, glow, y1 + y2 * progress, this.endColor, out, 104);
      return Unit.INSTANCE;
   }
}
