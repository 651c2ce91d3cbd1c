/*
 * Function used as a Compose DisposableEffect body. Each invocation null-checks the
 * DisposableEffectScope and returns a new TalkDisposable built from the references captured at
 * construction. Those are the context, sync manager, onReady callback, coroutine scope, four
 * mutable states, camera controller and WebRtcSession. Nothing else carries over between
 * invocations.
 */
package app.talk;

import android.content.Context;

import app.chat.SyncManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

public final class TalkSessionFactory implements Function1 {
   public final CameraController controller;
   public final WebRtcSession sessionState;
   public final Context context;
   public final CoroutineScope scheduler;
   public final Function0 onReady;
   public final MutableState stateOne;
   public final MutableState stateTwo;
   public final MutableState stateThree;
   public final MutableState stateFour;
   public final SyncManager events;

   /**
    * Parameters run context, events, onReady, scheduler, the four states, then controller and
    * sessionState, unlike the field order; invoke passes them to TalkDisposable in this same
    * order.
    */
   public TalkSessionFactory(Context context, SyncManager events, Function0 onReady, CoroutineScope scheduler, MutableState stateOne, MutableState stateTwo, MutableState stateThree, MutableState stateFour, CameraController controller, WebRtcSession sessionState) {
      this.controller = controller;
      this.sessionState = sessionState;
      this.context = context;
      this.scheduler = scheduler;
      this.onReady = onReady;
      this.stateOne = stateOne;
      this.stateTwo = stateTwo;
      this.stateThree = stateThree;
      this.stateFour = stateFour;
      this.events = events;
   }

   public final Object invoke(Object value) {
      androidx.compose.runtime.DisposableEffectScope scope = (androidx.compose.runtime.DisposableEffectScope)value;
      scope.getClass();
      return new TalkDisposable(this.context, this.events, this.onReady, this.scheduler, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.controller, this.sessionState);
   }
}
