package app.agent;

import app.util.UiUtils;

/**
 * On press it hides the view, runs the animation and calls onDismiss. It then confirms at once, or
 * marks the confirm as pending and starts a fresh reset job.
 */
public final class PressHandler implements e9.a_2 {
   public final s1.u0_2 visibleState;
   public final e9.a_2 onDismiss;
   public final boolean confirmImmediately;
   public final e9.a_2 onConfirm;
   public final p9.u_2 scope;
   public final s0.c_2 offset;
   public final boolean cond;
   public final s1.u0_2 pendingState;
   public final s1.u0_2 jobState;
   public final s1.u0_2 resetState;

   public PressHandler(s1.u0_2 visibleState, e9.a_2 onDismiss, boolean confirmImmediately, e9.a_2 onConfirm, p9.u_2 scope, s0.c_2 offset, boolean cond, s1.u0_2 pendingState, s1.u0_2 jobState,
         s1.u0_2 resetState) {
      this.visibleState = visibleState;
      this.onDismiss = onDismiss;
      this.confirmImmediately = confirmImmediately;
      this.onConfirm = onConfirm;
      this.scope = scope;
      this.offset = offset;
      this.cond = cond;
      this.pendingState = pendingState;
      this.jobState = jobState;
      this.resetState = resetState;
   }

   @Override
   public final Object invoke() {
      // Visibility is cleared before onDismiss and onConfirm run, so both see it already false.
      this.visibleState.setValue(Boolean.FALSE);
      p9.u_2 scope = this.scope;
      UiUtils.launchAnimation(scope, this.offset, this.cond);
      this.onDismiss.invoke();
      e9.a_2 onConfirm = this.onConfirm;
      if (this.confirmImmediately) {
         onConfirm.invoke();
      } else {
         // Pending is set before the old job is cancelled and the new one launched.
         this.pendingState.setValue(Boolean.TRUE);
         s1.u0_2 jobState = this.jobState;
         // cancel a previously started reset before launching a new one
         p9.y0_2 job = (p9.y0_2) jobState.getValue();
         if (job != null) {
            job.c(null);
         }
         // The job is stored so the next press finds it and cancels it. At most one is tracked at
         // a time.
         jobState.setValue(p9.w_2.t(scope, null, new TimeoutReset(onConfirm, this.resetState, null, 0), 3));
      }

      return q8.w_2.a;
   }
}
