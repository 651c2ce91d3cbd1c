/*
 * Handles a confirm press: it clears visibleState, starts the exit animation, calls onDismiss, and
 * then either calls onConfirm at once or hands it to a TimeoutReset coroutine. jobState is shared
 * across presses, so each new press replaces the stored reset Job, and pendingState is set to true
 * while that deferred path is active.
 */
package app.agent;

import app.util.UiUtils;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import androidx.compose.animation.core.Animatable;

public final class PressHandler implements Function0 {
   public final MutableState visibleState;
   public final Function0 onDismiss;
   public final boolean confirmImmediately;
   public final Function0 onConfirm;
   public final CoroutineScope scope;
   public final Animatable offset;
   public final boolean cond;
   public final MutableState pendingState;
   public final MutableState jobState;
   public final MutableState resetState;

   public PressHandler(MutableState visibleState, Function0 onDismiss, boolean confirmImmediately, Function0 onConfirm, CoroutineScope scope, Animatable offset, boolean cond, MutableState pendingState, MutableState jobState,
         MutableState resetState) {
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
      // visibleState is cleared before the animation launches, and onDismiss runs before either
      // confirm path.
      this.visibleState.setValue(Boolean.FALSE);
      CoroutineScope scope = this.scope;
      UiUtils.launchAnimation(scope, this.offset, this.cond);
      this.onDismiss.invoke();
      Function0 onConfirm = this.onConfirm;
      // When confirmImmediately is false, onConfirm is not called here; it is only passed along to
      // TimeoutReset together with resetState.
      if (this.confirmImmediately) {
         onConfirm.invoke();
      } else {
         this.pendingState.setValue(Boolean.TRUE);
         MutableState jobState = this.jobState;
         // cancel a previously started reset before launching a new one
         Job job = (Job) jobState.getValue();
         if (job != null) {
            // Passing null cancels the job with a default cancellation cause.
            job.cancel((java.util.concurrent.CancellationException) null);
         }
         // Storing the new Job is what lets the next press find and cancel it.
         jobState.setValue(BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TimeoutReset(onConfirm, this.resetState, null, 0)));
      }

      return Unit.INSTANCE;
   }
}
