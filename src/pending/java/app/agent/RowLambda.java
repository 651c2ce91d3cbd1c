package app.agent;

import app.files3.AttachmentPicker;
import app.util.UiUtils;

/**
 * Kind 0 draws showTodayRow and kind 1 draws ConfirmationCard. Both get the same arguments in the
 * same order.
 */
public final class RowLambda implements e9.p_2 {
   public final int kind;
   public final e9.a_2 onClick;
   public final g2.p_2 modifier;
   public final String text;
   public final int s;
   public final int t;

   public RowLambda(e9.a_2 onClick, g2.p_2 modifier, String text, int s, int t) {
      this.kind = 0;
      this.onClick = onClick;
      this.modifier = modifier;
      this.text = text;
      this.s = s;
      this.t = t;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            s1.p_2 composer = (s1.p_2) composerArg;
            // Adjusted s comes first, then t unchanged. The composer goes last.
            AttachmentPicker.showTodayRow(s1.q_2.I(this.s | 1), this.t, this.onClick, this.modifier, this.text, composer);
            break;
         }
         default: {
            s1.p_2 composer = (s1.p_2) composerArg;
            UiUtils.ConfirmationCard(s1.q_2.I(this.s | 1), this.t, this.onClick, this.modifier, this.text, composer);
            break;
         }
      }

      return q8.w_2.a;
   }

   /**
    * This constructor takes text first and onClick third, the reverse of the kind 0 constructor.
    * Swapping them still compiles only if the types differ, as they do here.
    */
   public RowLambda(String text, g2.p_2 modifier, e9.a_2 onClick, int s, int t) {
      this.kind = 1;
      this.text = text;
      this.modifier = modifier;
      this.onClick = onClick;
      this.s = s;
      this.t = t;
   }
}
