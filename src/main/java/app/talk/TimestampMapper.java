/*
 * Packs two ints into one long, with high in the upper 32 bits and low in the lower, wrapped as a
 * PackedIntSize; the Density is only null-checked.
 */
package app.talk;

import app.geometry.PackedIntSize;

import kotlin.jvm.functions.Function1;
import androidx.compose.ui.unit.Density;

public final class TimestampMapper implements Function1 {
   public final int high;
   public final int low;

   public TimestampMapper(int high, int low) {
      this.high = high;
      this.low = low;
   }

   public final Object invoke(Object value) {
      Density density = (Density)value;
      density.getClass();
      // The mask stops a negative low from sign-extending over high: high 2 with low -1 gives
      // 0x2FFFFFFFF instead of -1.
      return new PackedIntSize((long)this.high << 32 | (long)this.low & 4294967295L);
   }
}
