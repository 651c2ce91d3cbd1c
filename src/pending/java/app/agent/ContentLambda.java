package app.agent;

import app.compose.widget.ComposeHelpers;

/**
 * Replays its stored arguments into paddedBox when invoked.
 */
public final class ContentLambda implements e9.p_2 {
   public final g2.p_2 modifier;
   public final int q;
   public final int r;

   public ContentLambda(g2.p_2 modifier, int q, int r) {
      this.modifier = modifier;
      this.q = q;
      this.r = r;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      s1.p_2 composer = (s1.p_2) composerArg;
      // Low bit of q forced on, and r passed through unchanged.
      int flags = s1.q_2.I(this.q | 1);
      ComposeHelpers.paddedBox(this.modifier, composer, flags, this.r);
      return q8.w_2.a;
   }
}
