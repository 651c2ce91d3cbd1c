package app.agent;

import app.compose.widget.ComposeHelpers;

/**
 * Replays its stored arguments into Ornament. The changed argument passed to invoke is never read.
 */
public final class ProgressLambda implements e9.p_2 {
   public final float value;
   public final g2.p_2 modifier;
   public final PanelKind panelKind;
   public final int s;
   public final int t;

   public ProgressLambda(float value, g2.p_2 modifier, PanelKind panelKind, int s, int t) {
      this.value = value;
      this.modifier = modifier;
      this.panelKind = panelKind;
      this.s = s;
      this.t = t;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      s1.p_2 composer = (s1.p_2) composerArg;
      // Low bit of s forced on, and t passed unchanged.
      int flags = s1.q_2.I(this.s | 1);
      ComposeHelpers.Ornament(this.value, this.modifier, this.panelKind, composer, flags, this.t);
      return q8.w_2.a;
   }
}
