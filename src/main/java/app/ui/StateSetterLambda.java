/*
 * Writes the captured ScheduledFollow into a MutableState when invoked, which makes it the
 * selected follow for any composable reading that state. Both kind branches store the same value,
 * so kind does not change the effect.
 */
package app.ui;

import app.chat.ScheduledFollow;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterLambda implements Function0 {
   public final int kind;
   public final ScheduledFollow follow;
   /**
    * Receives the follow on each invocation, so repeated clicks keep writing the same object.
    */
   public final MutableState state;

   public StateSetterLambda(ScheduledFollow follow, MutableState state, int kind) {
      this.kind = kind;
      this.follow = follow;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            ScheduledFollow selected = this.follow;
            this.state.setValue(selected);
            return Unit.INSTANCE;
         }
         default: {
            ScheduledFollow selected = this.follow;
            this.state.setValue(selected);
            return Unit.INSTANCE;
         }
      }
   }
}
