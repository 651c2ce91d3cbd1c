package app.agent;

import app.compose.widget.ComposeHelpers;

/**
 * Holds the arguments for tripleSlotRow and replays them when invoked. The incoming changed
 * argument is never read.
 */
public final class ShapeLambda implements e9.p_2 {
   public final float value;
   public final g2.p_2 modifier;
   public final e9.p_2 firstSlot;
   public final e9.p_2 secondSlot;
   public final e9.p_2 thirdSlot;
   public final int t;
   public final int u;

   public ShapeLambda(float value, g2.p_2 modifier, e9.p_2 firstSlot, e9.p_2 secondSlot, e9.p_2 thirdSlot, int t, int u) {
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
      s1.p_2 composer = (s1.p_2) composerArg;
      // The low bit of t is forced on, and u is passed through unchanged.
      int flags = s1.q_2.I(this.t | 1);
      ComposeHelpers.tripleSlotRow(this.value, this.modifier, this.firstSlot, this.secondSlot, this.thirdSlot, composer, flags, this.u);
      return q8.w_2.a;
   }
}
