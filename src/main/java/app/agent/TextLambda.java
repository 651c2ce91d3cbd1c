/*
 * Replays the stored onClick, modifier and text into AttachmentPicker.showUndoRow or
 * AttachmentPicker.backPillButton, depending on which constructor built the object, each time it
 * is invoked with a Composer.
 */
package app.agent;

import app.files3.AttachmentPicker;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextLambda implements Function2 {
   public final int kind;
   public final Function0 onClick;
   public final Modifier modifier;
   public final String text;
   public final int s;

   /**
    * The onClick-first parameter order selects kind 0, which calls showUndoRow.
    */
   public TextLambda(Function0 onClick, Modifier modifier, String text, int s) {
      this.kind = 0;
      this.onClick = onClick;
      this.modifier = modifier;
      this.text = text;
      this.s = s;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Composer composer = (Composer) composerArg;
      // Both calls take s with its lowest bit set, through updateChangedFlags, as the first
      // argument and the composer last. Any kind other than 0 reaches backPillButton.
      switch (kind) {
         case 0:
            AttachmentPicker.showUndoRow(RecomposeScopeImplKt.updateChangedFlags(this.s | 1), this.onClick, this.modifier, this.text, composer);
            break;
         default:
            AttachmentPicker.backPillButton(RecomposeScopeImplKt.updateChangedFlags(this.s | 1), this.onClick, this.modifier, this.text, composer);
            break;
      }

      return Unit.INSTANCE;
   }

   /**
    * The text-first parameter order selects kind 1. Only one int is stored, so neither call
    * receives a trailing mask.
    */
   public TextLambda(String text, Function0 onClick, Modifier modifier, int s) {
      this.kind = 1;
      this.text = text;
      this.onClick = onClick;
      this.modifier = modifier;
      this.s = s;
   }
}
