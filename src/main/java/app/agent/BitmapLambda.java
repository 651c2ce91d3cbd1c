/*
 * Captures the arguments of one LongSparseCleaner.bitmapCard call and replays them each time it is
 * invoked with a Composer, returning Unit. The second invoke argument is never read, so callers
 * may pass any value there.
 */
package app.agent;

import android.graphics.Bitmap;

import app.connection.LinearPoint;
import app.files3.LongSparseCleaner;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BitmapLambda implements Function2 {
   public final int kind;
   public final LinearPoint item;
   public final Modifier modifier;
   public final String label;
   public final Bitmap bitmap;
   public final int t;
   public final int u;

   public BitmapLambda(LinearPoint item, Modifier modifier, String label, Bitmap bitmap, int t, int u, int kind) {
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
      // Both branches make the identical call, so every kind value produces the same result.
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer) composerArg;
            // ORing 1 sets the lowest bit of the stored mask t before updateChangedFlags adjusts
            // it, while u goes through unchanged as the last argument.
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.t | 1);
            LongSparseCleaner.bitmapCard(this.item, this.modifier, this.label, this.bitmap, composer, flags, this.u);
            break;
         }
         default: {
            Composer composer = (Composer) composerArg;
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.t | 1);
            LongSparseCleaner.bitmapCard(this.item, this.modifier, this.label, this.bitmap, composer, flags, this.u);
            break;
         }
      }
      return Unit.INSTANCE;
   }
}
