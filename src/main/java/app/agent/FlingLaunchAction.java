/*
 * When invoked, reads the current offset of an Animatable and compares it with a threshold derived
 * from width. It then launches either the launchAnimation path or a SwipeBackAnimation in the
 * given scope.
 */
package app.agent;

import app.util.UiUtils;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.animation.core.Animatable;

public final class FlingLaunchAction implements Function0 {
   public final Animatable offset;
   public final float width;
   public final CoroutineScope scope;
   public final boolean cond;

   public FlingLaunchAction(Animatable offset, float width, CoroutineScope scope, boolean cond) {
      this.offset = offset;
      this.width = width;
      this.scope = scope;
      this.cond = cond;
   }

   @Override
   public final Object invoke() {
      Animatable offset = this.offset;
      float current = ((Number) offset.getValue()).floatValue();
      float width = this.width;
      CoroutineScope scope = this.scope;
      boolean cond = this.cond;
      // past 40% of the width the fling completes, otherwise it springs back
      if (current < -width * 0.4F) {
         UiUtils.launchAnimation(scope, offset, cond);
      } else {
         // The coroutine starts with the default start mode. Its Job is not kept, so nothing here
         // can cancel it later.
         BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SwipeBackAnimation(offset, width, cond, 0.0F, null));
      }

      return Unit.INSTANCE;
   }
}
