package app.agent;

import app.util.UiUtils;

/**
 * Chooses on release between finishing the swipe and springing back. With width 500, offsets below
 * -200 finish, and -150 springs back.
 */
public final class FlingLaunchAction implements e9.a_2 {
   public final s0.c_2 offset;
   public final float width;
   public final p9.u_2 scope;
   public final boolean cond;

   public FlingLaunchAction(s0.c_2 offset, float width, p9.u_2 scope, boolean cond) {
      this.offset = offset;
      this.width = width;
      this.scope = scope;
      this.cond = cond;
   }

   @Override
   public final Object invoke() {
      s0.c_2 offset = this.offset;
      float current = ((Number) offset.e()).floatValue();
      float width = this.width;
      p9.u_2 scope = this.scope;
      boolean cond = this.cond;
      // past 40% of the width the fling completes, otherwise it springs back
      if (current < -width * 0.4F) {
         UiUtils.launchAnimation(scope, offset, cond);
      } else {
         p9.w_2.t(scope, null, new SwipeBackAnimation(offset, width, cond, 0.0F, null), 3);
      }

      return q8.w_2.a;
   }
}
