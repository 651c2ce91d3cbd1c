/*
 * Stored composable body that, when Compose calls it with a Composer, redraws
 * ShortcutHelper.labelWithChevronRow from the title, highlight, subtitle, enabled state and click
 * callback captured at construction.
 */
package app.shop;

import app.explore.ShortcutHelper;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
   public final String title;
   public final boolean highlighted;
   public final String subtitle;
   public final boolean enabled;
   public final Function0 onClick;
   public final int changed;

   public ActionLambda(String title, boolean highlighted, String subtitle, boolean enabled, Function0 onClick, int changed) {
      this.title = title;
      this.highlighted = highlighted;
      this.subtitle = subtitle;
      this.enabled = enabled;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // Sets bit 0 of the saved changed mask and normalizes it with updateChangedFlags; changedArg
      // is ignored, so the row's flags always come from construction time.
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      ShortcutHelper.labelWithChevronRow(this.title, this.highlighted, this.subtitle, this.enabled, this.onClick, composer, flags);
      return Unit.INSTANCE;
   }
}
