/*
 * Wraps one call to a settings composable so Compose can run it again with the same arguments. The
 * constructor captures a label, two sizes, an enabled flag, a SyncManager, a click callback and
 * change bits, and invoke replays them into the screen that kind selects. Each branch ignores the
 * second invoke argument and works only from the stored flags.
 */
package app.actions2;

import app.chat.SyncManager;
import app.files.SettingsScreensKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * kind picks the target: 0 is TokensScreen, 1 is CleanupScreen, and any other value is
 * DevicesScreen (the three pages of this shape). All three receive the same fields in the same order.
 */
public final class ButtonAction implements Function2 {
   public final int kind;
   public final String label;
   public final float width;
   public final float height;
   public final boolean enabled;
   public final SyncManager modifier;
   public final Function0 onClick;
   /**
    * Change bits captured from the first call. Before each replay, invoke ORs in bit 1 and passes
    * the result through updateChangedFlags, the form a Compose restart scope uses when it
    * re-invokes a composable with its captured arguments.
    */
   public final int flags;

   public ButtonAction(String text, float minWidth, float minHeight, boolean enabled, SyncManager modifier, Function0 onClick, int changed, int kind) {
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
            // The first argument must be a Composer, or this cast throws ClassCastException.
            Composer composer = (Composer) composerArg;
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            SettingsScreensKt.TokensScreen(this.label, this.width, this.height, this.enabled, this.modifier, this.onClick, composer, updatedFlags);
            break;
         }
         case 1: {
            Composer composer = (Composer) composerArg;
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            SettingsScreensKt.CleanupScreen(this.label, this.width, this.height, this.enabled, this.modifier, this.onClick, composer, updatedFlags);
            break;
         }
         default: {
            Composer composer = (Composer) composerArg;
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            SettingsScreensKt.DevicesScreen(this.label, this.width, this.height, this.enabled, this.modifier, this.onClick, composer, updatedFlags);
            break;
         }
      }

      return Unit.INSTANCE;
   }
}
