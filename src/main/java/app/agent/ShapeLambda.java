/*
 * Replays a stored float value, modifier and three Function2 slots into
 * ComposeHelpers.tripleSlotRow each time it is invoked with a Composer, returning Unit.
 */
package app.agent;

import app.compose.widget.ComposeHelpers;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShapeLambda implements Function2 {
   public final float value;
   public final Modifier modifier;
   /**
    * The three slots are passed in their stored order, so their order at construction decides
    * which position each one fills.
    */
   public final Function2 firstSlot;
   public final Function2 secondSlot;
   public final Function2 thirdSlot;
   public final int t;
   public final int u;

   public ShapeLambda(float value, Modifier modifier, Function2 firstSlot, Function2 secondSlot, Function2 thirdSlot, int t, int u) {
      this.value = value;
      this.modifier = modifier;
      this.firstSlot = firstSlot;
      this.secondSlot = secondSlot;
      this.thirdSlot = thirdSlot;
      this.t = t;
      this.u = u;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // t gets its lowest bit set before updateChangedFlags, while u goes through unchanged after
      // the composer.
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.t | 1);
      ComposeHelpers.tripleSlotRow(this.value, this.modifier, this.firstSlot, this.secondSlot, this.thirdSlot, composer, flags, this.u);
      return Unit.INSTANCE;
   }
}
