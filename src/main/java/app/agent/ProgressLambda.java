/*
 * Replays a stored float value, modifier and PanelKind into ComposeHelpers.Ornament each time it
 * is invoked with a Composer, returning Unit and ignoring the second argument.
 */
package app.agent;

import app.compose.widget.ComposeHelpers;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProgressLambda implements Function2 {
   public final float value;
   public final Modifier modifier;
   public final PanelKind panelKind;
   public final int s;
   public final int t;

   public ProgressLambda(float value, Modifier modifier, PanelKind panelKind, int s, int t) {
      this.value = value;
      this.modifier = modifier;
      this.panelKind = panelKind;
      this.s = s;
      this.t = t;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // s gets its lowest bit set before updateChangedFlags, while t goes through unchanged as the
      // final argument.
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.s | 1);
      ComposeHelpers.Ornament(this.value, this.modifier, this.panelKind, composer, flags, this.t);
      return Unit.INSTANCE;
   }
}
