package app.agent;

import app.files3.LongSparseCleaner;
import app.ui.AnswerViewsKt;

public final class IconLambda implements e9.p_2 {
   public final int kind;
   public final g2.p_2 modifier;
   public final String text;

   /**
    * This constructor always gives kind 0. The changed argument is accepted but never stored.
    */
   public IconLambda(g2.p_2 modifier, String text, int changed) {
      this.kind = 0;
      this.modifier = modifier;
      this.text = text;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      s1.p_2 composer = (s1.p_2) composerArg;
      switch (kind) {
         case 0:
            // Each case passes a fixed value, not the caller's changed argument.
            LongSparseCleaner.titleText(s1.q_2.I(391), this.modifier, this.text, composer);
            break;
         case 1:
            AnswerViewsKt.answerText(s1.q_2.I(1), this.modifier, this.text, composer);
            break;
         case 2:
            AnswerViewsKt.answerHeader(s1.q_2.I(49), this.modifier, this.text, composer);
            break;
         default:
            AnswerViewsKt.answerNote(s1.q_2.I(1), this.modifier, this.text, composer);
            break;
      }
      return q8.w_2.a;
   }

   /**
    * Kinds 1 and 2 select answerText and answerHeader. Any other value besides 0 falls to
    * answerNote.
    */
   public IconLambda(String text, g2.p_2 modifier, int changed, int kind) {
      this.kind = kind;
      this.text = text;
      this.modifier = modifier;
   }
}
