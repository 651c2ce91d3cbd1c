/*
 * Adapts a Function0 by running it on invoke and replacing its result with a fixed value chosen by
 * kind.
 */
package app.agent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeWrapper implements Function0 {
   public final int kind;
   public final Function0 action;

   public InvokeWrapper(Function0 action, int kind) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Function0 action = this.action;
      // Only kind 0 returns Boolean.TRUE. Every other kind, including values outside 1 to 5,
      // returns Unit, and the action's own return value is always discarded.
      switch (kind) {
         case 0:
            action.invoke();
            return Boolean.TRUE;
         case 1:
            action.invoke();
            return Unit.INSTANCE;
         case 2:
            action.invoke();
            return Unit.INSTANCE;
         case 3:
            action.invoke();
            return Unit.INSTANCE;
         case 4:
            action.invoke();
            return Unit.INSTANCE;
         case 5:
            action.invoke();
            return Unit.INSTANCE;
         default:
            action.invoke();
            return Unit.INSTANCE;
      }
   }
}
