/*
 * Draws the stored text with the stored modifier through one of four composables chosen by kind,
 * each time it is invoked with a Composer.
 */
package app.agent;

import app.files3.LongSparseCleaner;
import app.ui.AnswerViewsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconLambda implements Function2 {
   public final int kind;
   public final Modifier modifier;
   public final String text;

   /**
    * This constructor fixes kind to 0, so invoke always calls titleText.
    */
   public IconLambda(Modifier modifier, String text, int changed) {
      this.kind = 0;
      this.modifier = modifier;
      this.text = text;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Composer composer = (Composer) composerArg;
      // Each branch passes its own fixed mask to updateChangedFlags rather than a stored one: 391
      // for titleText, 1 for answerText and answerNote, and 49 for answerHeader. Any kind other
      // than 0, 1 or 2 reaches answerNote.
      switch (kind) {
         case 0:
            LongSparseCleaner.titleText(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(391));
            break;
         case 1:
            AnswerViewsKt.answerText(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            break;
         case 2:
            AnswerViewsKt.answerHeader(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(49));
            break;
         default:
            AnswerViewsKt.answerNote(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            break;
      }
      return Unit.INSTANCE;
   }

   /**
    * Takes kind directly, so callers can select any of the four branches.
    */
   public IconLambda(String text, Modifier modifier, int changed, int kind) {
      this.kind = kind;
      this.text = text;
      this.modifier = modifier;
   }
}
