package app.chat;

import app.actions2.SignedIn;
import app.base.Unit;
import app.compose.Composer;
import app.compose.ComposerKt;
import app.explore.ShortcutHelper;
import app.functions.ActionCallback;
import app.functions.ComposeRender;
import app.functions.Function1;
import app.functions.SuspendFunction2;
import app.paint.PaperKind;

/**
 * Compose content lambda that captures every renderPanel argument. Each invocation replays the
 * same values, so recomposition draws the panel from the state captured at construction.
 */
public final class ContentLambda implements SuspendFunction2 {
   public final NavigationState controller;
   public final SyncManager scope;
   public final Integer width;
   public final float strokeWidth;
   public final PaperKind colors;
   public final Function1 onProgress;
   public final SignedIn shape;
   public final Function1 onFinish;
   public final ActionCallback easing;
   public final float startAngle;
   public final float endAngle;
   public final boolean enabled;
   public final SuspendFunction2 onTick;
   public final ComposeRender onLayout;
   public final Function1 onMeasure;
   public final SuspendFunction2 onDraw;
   public final ActionCallback onEnd;

   /**
    * All captured values are stored unchanged. They are passed through to renderPanel in this same
    * order, and the call depends on that order.
    */
   public ContentLambda(NavigationState controller, SyncManager scope, Integer width, float strokeWidth, PaperKind colors, Function1 onProgress, SignedIn shape, Function1 onFinish, ActionCallback easing, float startAngle, float endAngle, boolean enabled, SuspendFunction2 onTick, ComposeRender onLayout, Function1 onMeasure, SuspendFunction2 onDraw, ActionCallback onEnd, int flags) {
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
      Composer target = (Composer)composer;
      // The changed mask is always built from the constant 1 alone. It is not built from the
      // changed argument this lambda receives.
      int updatedFlags = ComposerKt.updateChangedFlags(1);
      ShortcutHelper.renderPanel(this.controller, this.scope, this.width, this.strokeWidth, this.colors, this.onProgress, this.shape, this.onFinish, this.easing, this.startAngle, this.endAngle, this.enabled, this.onTick, this.onLayout, this.onMeasure, this.onDraw, this.onEnd, target, updatedFlags);
      // Compose lambdas must return Unit; the panel is produced only as a side effect of
      // renderPanel.
      return Unit.INSTANCE;
   }
}
