/*
 * Click handler that flips or syncs a toggle held in Compose state and launches sync coroutines in
 * the given scope. The first constructor gives kind 0 and the second kind 1; their argument orders
 * differ, but they fill the same fields.
 */
package app.shop;

import app.chat.SyncManager;
import app.dispatch.MatterSyncCoroutine;
import app.dispatch.MonoCoroutine2;
import app.paint.AppLanguage;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ToggleAction implements Function0 {
   // 0 flips the toggle and syncs when it was on; any other value always syncs
   public final int kind;
   public final CoroutineScope scope;
   public final SyncManager sync;
   public final String id;
   public final AppLanguage language;
   public final MutableState toggled;
   public final MutableState status;

   public ToggleAction(CoroutineScope scope, MutableState toggled, SyncManager sync, String id, AppLanguage language, MutableState status) {
      this.kind = 0;
      this.scope = scope;
      this.toggled = toggled;
      this.sync = sync;
      this.id = id;
      this.language = language;
      this.status = status;
   }

   public ToggleAction(CoroutineScope scope, SyncManager sync, String id, AppLanguage language, MutableState toggled, MutableState status) {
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
            MutableState state = this.toggled;
            // The state must hold a non-null Boolean; it is read before the flip so the old value
            // decides: true becomes false and launches MonoCoroutine2, false becomes true and
            // launches nothing.
            boolean wasOn = (Boolean)state.getValue();
            state.setValue(wasOn ^ true);
            if (wasOn) {
               MonoCoroutine2 task = new MonoCoroutine2(this.sync, this.id, this.language, this.status, null, 28);
               // launch with EmptyCoroutineContext and DEFAULT start returns at once and runs the
               // task in the scope's context; invoke does not wait for it.
               BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
            }

            return Unit.INSTANCE;
         default:
            // This path passes the toggled state itself to MatterSyncCoroutine and does not change
            // it here.
            MatterSyncCoroutine task = new MatterSyncCoroutine(this.sync, this.id, this.language, this.toggled, this.status, null, 17);
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
            return Unit.INSTANCE;
      }
   }
}
