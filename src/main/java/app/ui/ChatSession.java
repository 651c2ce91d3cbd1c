/*
 * Holds all arguments for one call of AnswerViewsKt.ShowTimeLabel and replays them when invoked
 * with a Composer. The changed flags it passes on come from updateChangedFlags applied to the
 * fixed value 391, and the stored changedFlags is passed through unchanged as the last argument.
 */
package app.ui;

import app.paint.ButtonVariant;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatSession implements Function2 {
   /**
    * Passed as the first argument of ShowTimeLabel, ahead of the timeout and text fields.
    */
   public final ButtonVariant conversation;
   public final long timeoutMs;
   public final String label;
   public final String contentDescription;
   public final boolean enabled;
   public final Function0 onClick;
   public final Modifier modifier;
   /**
    * Goes to ShowTimeLabel as its final argument, after the recomputed flags.
    */
   public final int changedFlags;

   public ChatSession(ButtonVariant conversation, long timeoutMs, String label, String contentDescription, boolean enabled, Function0 onClick, Modifier modifier, int changed, int changedFlags) {
      this.conversation = conversation;
      this.timeoutMs = timeoutMs;
      this.label = label;
      this.contentDescription = contentDescription;
      this.enabled = enabled;
      this.onClick = onClick;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // The flags are derived from a constant, not from changedArg.
      int flags = RecomposeScopeImplKt.updateChangedFlags(391);
      AnswerViewsKt.ShowTimeLabel(this.conversation, this.timeoutMs, this.label, this.contentDescription, this.enabled, this.onClick, this.modifier, composer, flags, this.changedFlags);
      return Unit.INSTANCE;
   }
}
