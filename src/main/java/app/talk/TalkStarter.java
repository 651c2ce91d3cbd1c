/*
 * Composable lambda taking a Composer and an Int; it renders LongSparseCleaner.talkIndicator with
 * the label, item limit, enabled and muted flags, and volume fixed at construction.
 */
package app.talk;

import androidx.compose.runtime.Composer;

import app.files3.LongSparseCleaner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TalkStarter implements Function2 {
   public final String label;
   public final int maxItems;
   public final boolean enabled;
   public final boolean muted;
   public final float volume;

   public TalkStarter(String label, int maxItems, boolean enabled, boolean muted, float volume, int changed) {
      this.label = label;
      this.maxItems = maxItems;
      this.enabled = enabled;
      this.muted = muted;
      this.volume = volume;
   }

   public final Object invoke(Object first, Object second) {
      Composer composer = (Composer)first;
      ((Integer)second).getClass();
      // The flags come from the fixed value 3073 passed through updateChangedFlags; the second
      // argument is only cast and null-checked.
      int flags = RecomposeScopeImplKt.updateChangedFlags(3073);
      LongSparseCleaner.talkIndicator(this.label, this.maxItems, this.enabled, this.muted, this.volume, composer, flags);
      return Unit.INSTANCE;
   }
}
