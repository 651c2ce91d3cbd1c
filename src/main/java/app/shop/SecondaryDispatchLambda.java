/*
 * Stored composable body that redraws GroupChat.renderDetails with the details state, content
 * lambda and modifier captured at construction, passing the saved defaults mask through unchanged.
 */
package app.shop;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SecondaryDispatchLambda implements Function2 {
   public final int kind;
   public final DetailsUiState state;
   public final Function3 content;
   public final Modifier modifier;
   public final int changed;
   public final int defaults;

   /**
    * kind comes last in the argument list and is read only by the switch in invoke.
    */
   public SecondaryDispatchLambda(DetailsUiState state, Function3 content, Modifier modifier, int changed, int defaults, int kind) {
      this.kind = kind;
      this.state = state;
      this.content = content;
      this.modifier = modifier;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // Each branch makes the same renderDetails call, with bit 0 of the saved changed mask set
      // and normalized by updateChangedFlags, so the drawn result does not depend on kind;
      // changedArg is ignored.
      switch (this.kind) {
         case 0:
            GroupChat.renderDetails(
               this.state, this.content, this.modifier, (Composer)composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults
            );
            break;
         case 1:
            GroupChat.renderDetails(
               this.state, this.content, this.modifier, (Composer)composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults
            );
            break;
         case 2:
            GroupChat.renderDetails(
               this.state, this.content, this.modifier, (Composer)composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults
            );
            break;
         default:
            GroupChat.renderDetails(
               this.state, this.content, this.modifier, (Composer)composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults
            );
      }

      return Unit.INSTANCE;
   }
}
