package app.agent;

/**
 * Runs the wrapped action in every case. Kind only chooses the return value.
 */
public final class InvokeWrapper implements e9.a_2 {
   public final int kind;
   public final e9.a_2 action;

   public InvokeWrapper(e9.a_2 action, int kind) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      e9.a_2 action = this.action;
      switch (kind) {
         case 0:
            action.invoke();
            // Only kind 0 returns Boolean.TRUE. Every other kind, including unknown ones, returns
            // the same shared value.
            return Boolean.TRUE;
         case 1:
            action.invoke();
            return q8.w_2.a;
         case 2:
            action.invoke();
            return q8.w_2.a;
         case 3:
            action.invoke();
            return q8.w_2.a;
         case 4:
            action.invoke();
            return q8.w_2.a;
         case 5:
            action.invoke();
            return q8.w_2.a;
         default:
            action.invoke();
            return q8.w_2.a;
      }
   }
}
