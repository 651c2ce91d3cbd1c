/*
 * Restarts a ComposeHelpers.HairlineDivider call each time it is invoked with a Composer,
 * returning Unit and ignoring the second argument.
 */
package app.agent;

import app.compose.widget.ComposeHelpers;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays its stored arguments into paddedBox (ComposeHelpers.HairlineDivider) when invoked.
 */
public final class ContentLambda implements Function2 {
   public final Modifier modifier;
   public final int q;
   public final int r;

   public ContentLambda(Modifier modifier, int q, int r) {
      this.modifier = modifier;
      this.q = q;
      this.r = r;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // q gets its lowest bit set before updateChangedFlags, while r is passed unchanged after the
      // composer.
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.q | 1);
      ComposeHelpers.HairlineDivider(this.modifier, composer, flags, this.r);
      return Unit.INSTANCE;
   }
}
