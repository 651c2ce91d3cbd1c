/*
 * Wraps one call of ShortcutHelper.renderPanel as a composable lambda. The constructor captures
 * every panel argument. Each time Compose invokes this object with a Composer, it passes all
 * seventeen captured values to renderPanel in their constructor order. The Composer and freshly
 * computed change flags go along with them. The values sit in final fields, so every recomposition
 * through this object reuses the same captured inputs.
 */
package app.chat;

import app.actions2.SignedIn;
import app.explore.ShortcutHelper;
import app.paint.PaperKind;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ContentLambda implements Function2 {
   public final NavigationState controller;
   public final SyncManager scope;
   public final Integer width;
   public final float strokeWidth;
   public final PaperKind colors;
   public final Function1 onProgress;
   public final SignedIn shape;
   public final Function1 onFinish;
   public final Function0 easing;
   public final float startAngle;
   public final float endAngle;
   public final boolean enabled;
   public final Function2 onTick;
   public final Function3 onLayout;
   public final Function1 onMeasure;
   public final Function2 onDraw;
   public final Function0 onEnd;

   public ContentLambda(NavigationState controller, SyncManager scope, Integer width, float strokeWidth, PaperKind colors, Function1 onProgress, SignedIn shape, Function1 onFinish, Function0 easing, float startAngle, float endAngle, boolean enabled, Function2 onTick, Function3 onLayout, Function1 onMeasure, Function2 onDraw, Function0 onEnd, int flags) {
      this.controller = controller;
      this.scope = scope;
      this.width = width;
      this.strokeWidth = strokeWidth;
      this.colors = colors;
      this.onProgress = onProgress;
      this.shape = shape;
      this.onFinish = onFinish;
      this.easing = easing;
      this.startAngle = startAngle;
      this.endAngle = endAngle;
      this.enabled = enabled;
      this.onTick = onTick;
      this.onLayout = onLayout;
      this.onMeasure = onMeasure;
      this.onDraw = onDraw;
      this.onEnd = onEnd;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The first argument must be a Composer; any other type fails this cast with
      // ClassCastException.
      Composer target = (Composer)composer;
      // Compose's updateChangedFlags derives the passed-on flags from the fixed value 1, not from
      // the changed argument this invoke receives.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
      ShortcutHelper.renderPanel(this.controller, this.scope, this.width, this.strokeWidth, this.colors, this.onProgress, this.shape, this.onFinish, this.easing, this.startAngle, this.endAngle, this.enabled, this.onTick, this.onLayout, this.onMeasure, this.onDraw, this.onEnd, target, updatedFlags);
      // Function2 must return an Object, so the Unit singleton stands in for no result.
      return Unit.INSTANCE;
   }
}
