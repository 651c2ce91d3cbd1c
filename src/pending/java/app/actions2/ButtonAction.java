package app.actions2;

import app.chat.SyncManager;
import app.files3.LongSparseCleaner;
import app.office.AgentLinkSheet;

/**
 * kind picks the target: 0 is TextButton, 1 is IconButton, and any other value is
 * PhoneControlSettings. All three receive the same fields in the same order.
 */
public final class ButtonAction implements e9.p_2 {
   public final int kind;
   public final String label;
   public final float width;
   public final float height;
   public final boolean enabled;
   public final SyncManager modifier;
   public final e9.a_2 onClick;
   public final int flags;

   public ButtonAction(String text, float minWidth, float minHeight, boolean enabled, SyncManager modifier, e9.a_2 onClick, int changed, int kind) {
      this.kind = kind;
      this.label = text;
      this.width = minWidth;
      this.height = minHeight;
      this.enabled = enabled;
      this.modifier = modifier;
      this.onClick = onClick;
      this.flags = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            s1.p_2 composer = (s1.p_2) composerArg;
            // The low bit of the stored flags is forced on. changedArg is ignored in every branch.
            int updatedFlags = s1.q_2.I(this.flags | 1);
            LongSparseCleaner.TextButton(this.label, this.width, this.height, this.enabled, this.modifier, this.onClick, composer, updatedFlags);
            break;
         }
         case 1: {
            s1.p_2 composer = (s1.p_2) composerArg;
            int updatedFlags = s1.q_2.I(this.flags | 1);
            LongSparseCleaner.IconButton(this.label, this.width, this.height, this.enabled, this.modifier, this.onClick, composer, updatedFlags);
            break;
         }
         default: {
            s1.p_2 composer = (s1.p_2) composerArg;
            int updatedFlags = s1.q_2.I(this.flags | 1);
            AgentLinkSheet.PhoneControlSettings(this.label, this.width, this.height, this.enabled, this.modifier, this.onClick, composer, updatedFlags);
            break;
         }
      }

      return q8.w_2.a;
   }
}
