/*
 * A coroutine body whose only work is to launch a LoadClaimAction in the stored scope, passing the
 * repository, the thread key and the three Compose states for body, subject and status. create
 * copies the captured fields into a fresh instance bound to a new continuation. invoke builds that
 * instance and runs invokeSuspend once. The launch does not wait, so invokeSuspend returns Unit at
 * once while the loading goes on in the child coroutine.
 */
package app.actions3;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadThreadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CommsRepository request;
   public final String threadKey;
   public final MutableState bodyState;
   public final MutableState subjectState;
   public final MutableState statusState;
   public final CoroutineScope scope;

   public LoadThreadCoroutine(CoroutineScope scope, CommsRepository request, String threadKey, MutableState bodyState, MutableState subjectState, MutableState statusState, Continuation completion) {
      super(2, completion);
      this.scope = scope;
      this.request = request;
      this.threadKey = threadKey;
      this.bodyState = bodyState;
      this.subjectState = subjectState;
      this.statusState = statusState;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      // create ignores the receiver passed to invoke, and the launched child always runs in
      // this.scope.
      LoadThreadCoroutine coroutine = (LoadThreadCoroutine)this.create((CoroutineScope)receiver, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      MutableState subject = this.subjectState;
      MutableState status = this.statusState;
      return new LoadThreadCoroutine(this.scope, this.request, this.threadKey, this.bodyState, subject, status, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows when the resume value carries a failure, so nothing is launched in that case.
      ResultKt.throwOnFailure(result);
      // EmptyCoroutineContext adds nothing, so the child inherits the scope's context, and
      // CoroutineStart.DEFAULT schedules it right away.
      BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadClaimAction(this.request, this.threadKey, this.bodyState, this.subjectState, this.statusState, null, 1));
      return Unit.INSTANCE;
   }
}
