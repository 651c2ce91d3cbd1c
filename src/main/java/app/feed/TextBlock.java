/*
 * Composable content lambda that shows an image through ShortcutHelper.showImage, using the
 * captured text, repository, width and flags.
 */
package app.feed;

import app.explore.ShortcutHelper;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextBlock implements Function2 {

   public final int variant;
   public final String text;
   public final LibraryRepository state;
   public final float width;
   public final int modifier;


   public TextBlock(String text, LibraryRepository state, float width, int modifier, int variant) {
      this.variant = variant;
      this.text = text;
      this.state = state;
      this.width = width;
      this.modifier = modifier;
   }

   /**
    * Whatever the variant, showImage gets the stored modifier with its lowest bit set, passed
    * through updateChangedFlags; the Integer p2 is unboxed but its value is not used.
    */
   public Object invoke(Object p1, Object p2) {
      Composer composer = (Composer)p1;
      ((Integer)p2).intValue();
      switch(this.variant) {
      case 0:
         ShortcutHelper.showImage(this.text, this.state, this.width, composer, RecomposeScopeImplKt.updateChangedFlags(this.modifier | 1));
         break;
      default:
         ShortcutHelper.showImage(this.text, this.state, this.width, composer, RecomposeScopeImplKt.updateChangedFlags(this.modifier | 1));
      }

      return Unit.INSTANCE;
   }
}
