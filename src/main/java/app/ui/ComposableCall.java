/*
 * Holds the arguments for one of two composables and replays them when invoked with a Composer.
 * Each constructor fixes kind. The String-content constructor sets kind 1, and invoke calls
 * ActionCard. The ButtonVariant constructor sets kind 0, and invoke calls renderSettingRow.
 * payload carries the content or the variant and is cast back per kind. The two int fields swap
 * roles between kinds.
 */
package app.ui;

import app.paint.ButtonVariant;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableCall implements Function2 {
   /**
    * Only ever 0 or 1, set by the constructor that was used, never by the caller.
    */
   public final int kind;
   public final String name;
   public final String label;
   /**
    * A String for kind 1 and a ButtonVariant for kind 0; invoke casts it accordingly.
    */
   public final Object payload;
   public final boolean enabled;
   public final Function0 onClick;
   /**
    * For kind 0 it is passed to renderSettingRow as a plain argument; for kind 1 it is ORed with 1
    * and turned into the changed flags.
    */
   public final int changedFlags;
   /**
    * For kind 0 it is ORed with 1 and turned into the changed flags; for kind 1 it is passed to
    * ActionCard as its last argument.
    */
   public final int flags;

   public ComposableCall(String name, String label, String content, boolean enabled, Function0 onClick, int changedFlags, int flags) {
      this.kind = 1;
      this.name = name;
      this.label = label;
      this.payload = content;
      this.enabled = enabled;
      this.onClick = onClick;
      this.changedFlags = changedFlags;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            ButtonVariant variant = (ButtonVariant)this.payload;
            Composer composer = (Composer)composerArg;
            // Setting bit 1 before updateChangedFlags here mirrors the kind 1 branch, which does
            // the same to the other field.
            int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            AnswerViewsKt.renderSettingRow(variant, this.name, this.label, this.changedFlags, this.enabled, this.onClick, composer, changed);
            return Unit.INSTANCE;
         }
         default: {
            String content = (String)this.payload;
            Composer composer = (Composer)composerArg;
            int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            AnswerViewsKt.ActionCard(this.name, this.label, content, this.enabled, this.onClick, composer, changed, this.flags);
            return Unit.INSTANCE;
         }
      }
   }

   public ComposableCall(ButtonVariant conversation, String name, String label, int changedFlags, boolean enabled, Function0 onClick, int flags) {
      this.kind = 0;
      this.payload = conversation;
      this.name = name;
      this.label = label;
      this.changedFlags = changedFlags;
      this.enabled = enabled;
      this.onClick = onClick;
      this.flags = flags;
   }
}
