package app.ui;

import app.paint.ButtonVariant;
import e9.Function0;
import e9.Function2;
import q8.Unit;

/**
 * Re-invokes ShowTimeLabel with the captured arguments. The flags passed are always computed from
 * the constant 391, and changedFlags is forwarded unchanged as the last argument.
 */
public final class ChatSession implements Function2 {
   public final ButtonVariant conversation;
   public final long timeoutMs;
   public final String label;
   public final String contentDescription;
   public final boolean enabled;
   public final Function0 onClick;
   public final g2.p_2 modifier;
   public final int changedFlags;

   public ChatSession(ButtonVariant conversation, long timeoutMs, String label, String contentDescription, boolean enabled, Function0 onClick, g2.p_2 modifier, int changed, int changedFlags) {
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
      s1.p_2 composer = (s1.p_2)composerArg;
      int flags = s1.q_2.I(391);
      AnswerViewsKt.ShowTimeLabel(this.conversation, this.timeoutMs, this.label, this.contentDescription, this.enabled, this.onClick, this.modifier, composer, flags, this.changedFlags);
      return Unit.INSTANCE;
   }
}
