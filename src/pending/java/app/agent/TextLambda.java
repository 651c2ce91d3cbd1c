package app.agent;

import app.files3.AttachmentPicker;

/**
 * The constructor used picks the kind. The first gives showUndoRow, and the second, with text
 * first, gives backPillButton.
 */
public final class TextLambda implements e9.p_2 {
   public final int kind;
   public final e9.a_2 onClick;
   public final g2.p_2 modifier;
   public final String text;
   public final int s;

   public TextLambda(e9.a_2 onClick, g2.p_2 modifier, String text, int s) {
      this.kind = 0;
      this.onClick = onClick;
      this.modifier = modifier;
      this.text = text;
      this.s = s;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      s1.p_2 composer = (s1.p_2) composerArg;
      switch (kind) {
         case 0:
            // Both calls take the adjusted s first and the composer last, unlike most calls here.
            AttachmentPicker.showUndoRow(s1.q_2.I(this.s | 1), this.onClick, this.modifier, this.text, composer);
            break;
         default:
            AttachmentPicker.backPillButton(s1.q_2.I(this.s | 1), this.onClick, this.modifier, this.text, composer);
            break;
      }

      return q8.w_2.a;
   }

   public TextLambda(String text, e9.a_2 onClick, g2.p_2 modifier, int s) {
      this.kind = 1;
      this.text = text;
      this.onClick = onClick;
      this.modifier = modifier;
      this.s = s;
   }
}
