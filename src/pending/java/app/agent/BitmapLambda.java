package app.agent;

import android.graphics.Bitmap;

import app.files3.LongSparseCleaner;

/**
 * Replays its stored arguments into bitmapCard. Both kinds make the identical call, so kind has no
 * effect on the result.
 */
public final class BitmapLambda implements e9.p_2 {
   public final int kind;
   public final LinearPoint item;
   public final g2.p_2 modifier;
   public final String label;
   public final Bitmap bitmap;
   public final int t;
   public final int u;

   public BitmapLambda(LinearPoint item, g2.p_2 modifier, String label, Bitmap bitmap, int t, int u, int kind) {
      this.kind = kind;
      this.item = item;
      this.modifier = modifier;
      this.label = label;
      this.bitmap = bitmap;
      this.t = t;
      this.u = u;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            s1.p_2 composer = (s1.p_2) composerArg;
            // Low bit of t forced on, and u passed unchanged. The same adjustment appears in both
            // cases.
            int flags = s1.q_2.I(this.t | 1);
            LongSparseCleaner.bitmapCard(this.item, this.modifier, this.label, this.bitmap, composer, flags, this.u);
            break;
         }
         default: {
            s1.p_2 composer = (s1.p_2) composerArg;
            int flags = s1.q_2.I(this.t | 1);
            LongSparseCleaner.bitmapCard(this.item, this.modifier, this.label, this.bitmap, composer, flags, this.u);
            break;
         }
      }
      return q8.w_2.a;
   }
}
