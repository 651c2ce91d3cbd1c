package app.shop;

import app.chat.SyncManager;
import app.dispatch.MatterSyncCoroutine;
import app.dispatch.MonoCoroutine2;
import app.paint.AppLanguage;

public final class ToggleAction implements e9.a_2 {
   // 0 flips the toggle and syncs when it was on; any other value always syncs
   public final int kind;
   public final p9.u_2 scope;
   public final SyncManager sync;
   public final String id;
   public final AppLanguage language;
   public final s1.u0_2 toggled;
   public final s1.u0_2 status;

   public ToggleAction(p9.u_2 scope, s1.u0_2 toggled, SyncManager sync, String id, AppLanguage language, s1.u0_2 status) {
      this.kind = 0;
      this.scope = scope;
      this.toggled = toggled;
      this.sync = sync;
      this.id = id;
      this.language = language;
      this.status = status;
   }

   /**
    * The overload is picked by argument types: SyncManager second gives kind 1, and the state
    * holder second gives kind 0.
    */
   public ToggleAction(p9.u_2 scope, SyncManager sync, String id, AppLanguage language, s1.u0_2 toggled, s1.u0_2 status) {
      this.kind = 1;
      this.scope = scope;
      this.sync = sync;
      this.id = id;
      this.language = language;
      this.toggled = toggled;
      this.status = status;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // The value flips before any task starts. Only an on-to-off change launches
            // MonoCoroutine2; turning it on launches nothing.
            s1.u0_2 state = this.toggled;
            boolean wasOn = (Boolean)state.getValue();
            state.setValue(wasOn ^ true);
            if (wasOn) {
               MonoCoroutine2 task = new MonoCoroutine2(this.sync, this.id, this.language, this.status, null, 28);
               p9.w_2.t(this.scope, null, task, 3);
            }

            return q8.w_2.a;
         default:
            // Kind 1 does not touch toggled here. It hands toggled to the task together with
            // status and always launches.
            MatterSyncCoroutine task = new MatterSyncCoroutine(this.sync, this.id, this.language, this.toggled, this.status, null, 17);
            p9.w_2.t(this.scope, null, task, 3);
            return q8.w_2.a;
      }
   }
}
