/*
 * Replays the stored onClick, modifier and text into one of two composables. The first constructor
 * leads to AttachmentPicker.showTodayRow and the second to UiUtils.ConfirmationCard.
 */
package app.agent;

import app.files3.AttachmentPicker;
import app.util.UiUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RowLambda implements Function2 {
   public final int kind;
   public final Function0 onClick;
   public final Modifier modifier;
   public final String text;
   public final int s;
   public final int t;

   public RowLambda(Function0 onClick, Modifier modifier, String text, int s, int t) {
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
            Composer composer = (Composer) composerArg;
            // Both branches pass s, with its lowest bit set, through updateChangedFlags first,
            // then t unchanged, with the composer last.
            AttachmentPicker.showTodayRow(RecomposeScopeImplKt.updateChangedFlags(this.s | 1), this.t, this.onClick, this.modifier, this.text, composer);
            break;
         }
         default: {
            Composer composer = (Composer) composerArg;
            UiUtils.ConfirmationCard(RecomposeScopeImplKt.updateChangedFlags(this.s | 1), this.t, this.onClick, this.modifier, this.text, composer);
            break;
         }
      }

      return Unit.INSTANCE;
   }

   /**
    * Both constructors take the same types; the text-first parameter order is what selects kind 1.
    */
   public RowLambda(String text, Modifier modifier, Function0 onClick, int s, int t) {
      this.kind = 1;
      this.text = text;
      this.modifier = modifier;
      this.onClick = onClick;
      this.s = s;
      this.t = t;
   }
}
