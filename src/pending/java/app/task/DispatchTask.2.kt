// The rest of DispatchTask (src/main/java/app/task/DispatchTask.kt builds kinds 6 to 8, the phone-control pill:
// OverlayController.scheduleShow posts kind 6, which posts kind 7 for a stopped pill; nothing builds kind 8; and the
// default, JsMessageBridge's kind 14, an app card page's message to its CardSession).
// These kinds wait; each library body was checked with javap against the jar the build uses:
// - kind 0: activity 1.10.1's own lambda, ComponentActivity$onBackPressedDispatcher$2 (its Runnable posting the
//   private ComponentActivity.addObserverForBackInvoker(OnBackPressedDispatcher) to the main looper).
// - kind 1: firebase-messaging 25.0.1's FirebaseMessaging.lambda$getToken$7(TaskCompletionSource)
//   (setResult(blockingGetToken()), setException on failure).
// - kind 2: firebase-messaging's ImageDownload.lambda$start$0(TaskCompletionSource) (p_2 = ImageDownload,
//   a() = blockingDownload()).
// - kind 3: Compose UI 1.10's AndroidContentCaptureManager$ViewTranslationHelperMethods
//   .onVirtualViewTranslationResponses$lambda$0 (CacheEntry = AndroidContentCaptureManager, clear = its private
//   doTranslation(manager, LongSparseArray<ViewTranslationResponse>)).
// - kind 4: datatransport transport-runtime 3.1.9's JobInfoSchedulerService.lambda$onStartJob$0(JobParameters).
// - kind 5: core 1.16's ResourcesCompat$FontCallback.lambda$callbackSuccessAsync$0(Typeface) (applyTypeface =
//   onFontRetrieved).
// - kind 9: kotlinx-coroutines-android's HandlerContext.scheduleResumeAfterDelay$lambda$1 (StateHolder = the
//   CancellableContinuation, DispatchKey = the HandlerContext, handle = resumeUndispatched(dispatcher, Unit)),
//   matched by its captures and its one call.
// - kind 10: firebase-components 19's ComponentRuntime.lambda$processInstanceComponents$2 with
//   OptionalProvider.set inlined (ValueHolder = OptionalProvider, NOT_PROVIDED = EMPTY_PROVIDER, the message
//   "provide() can be called only once.").
// - kind 11: firebase-components' ComponentRuntime.lambda$processSetComponents$3 with LazySet.add inlined.
// - kind 12: firebase-common 22's CustomThreadFactory.lambda$newThread$0(Runnable) (priority, StrictMode policy).
// - kind 13: firebase-common's DelegatingScheduledExecutorService.lambda$schedule$3(Callable, Completer) with the
//   Completer's set inlined into androidx.concurrent.futures.AbstractResolvableFuture's package-private
//   ATOMIC_HELPER.casValue, NULL and complete.
package app.task

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.job.JobParameters
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.StrictMode
import android.provider.Settings
import android.util.LongSparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.lifecycle.i0_2
import app.coroutine.CacheEntry
import app.cleanup.OverlayStateCleaner
import app.completion.ResultCallback
import app.components.ListHolder
import app.components.ValueHolder
import app.concurrent.CompletionSource
import app.concurrent.ThreadTask
import app.coroutines.StateHolder
import app.errors.Failures
import app.widget.holder.FontSetter
import app.futures.DataFetch
import app.keys.DispatchKey
import app.paint.Localizer
import app.locale.UiLanguage
import app.phonecontrol.actions.DragTouchListener
import app.phonecontrol.actions.IdleState
import app.phonecontrol.actions.NeedsApproval
import app.phonecontrol.actions.OverlayController
import app.phonecontrol.actions.OverlayRoot
import app.phonecontrol.actions.OverlayTask
import app.phonecontrol.actions.PendingAction
import app.phonecontrol.actions.PillState
import app.phonecontrol.actions.StoppedState
import app.phonecontrol.actions.StringsLoader
import app.phonecontrol.actions.Working
import app.providers.ProvideCallback
import app.resolvable.TaskCompleter
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.p_2
import java.util.concurrent.Callable

import kotlin.jvm.functions.Function0
/**
 * Runnable whose [kind] selects the action that runs with [target] and [argument].
 */
class DispatchTask(
  @JvmField val kind: Int,
  @JvmField val target: Any?,
  @JvmField val argument: Any?,
) : Runnable {
  @Suppress("UNCHECKED_CAST")
  override fun run() {
    // Kinds 0 to 13 are listed; any other value, negative ones included, is handled as a bridge
    // message.
    when (kind) {
      0 -> (target as HostActivity).addObserverForBackInvoker(argument as BackPressDispatcher)
      1 -> {
        val messaging = target as FirebaseMessaging
        val tc = argument as ResultCallback
        try {
          // Errors go to the callback, so the caller sees failure and not a thrown exception.
          tc.setResult(messaging.a())
        } catch (exception: Exception) {
          tc.setException(exception)
        }
      }
      2 -> {
        val source = target as p_2
        val tc2 = argument as ResultCallback
        try {
          tc2.setResult(source.a())
        } catch (exception: Exception) {
          tc2.setException(exception)
        }
      }
      3 -> OverlayStateCleaner.clear(target as CacheEntry, argument as LongSparseArray<*>)
      4 -> {
        val params = argument as JobParameters
        (target as JobInfoSchedulerService).jobFinished(params, false)
      }
      5 -> (target as FontSetter).applyTypeface(argument as Typeface)
      9 -> (target as StateHolder).handle(argument as DispatchKey)
      10 -> {
        val holder = target as ValueHolder
        val provider = argument as ProvideCallback<*>
        // The check runs outside the lock, so only the write is guarded; a second call after a
        // successful provide fails.
        if (holder.delegate === ValueHolder.NOT_PROVIDED) {
          val pending = synchronized(holder) {
            val waiting = holder.handler
            holder.handler = null
            holder.delegate = provider
            waiting
          }
          pending?.handle(provider)
        } else {
          Failures.fail("provide() can be called only once.")
        }
      }
      11 -> {
        val dispatcher = target as ListHolder
        val callback = argument as ProvideCallback<*>
        synchronized(dispatcher) {
          // A null list means values are not ready yet, so the provider is queued; otherwise it is
          // called at once, still under the lock.
          if (dispatcher.values == null) {
            dispatcher.pendingProviders.add(callback)
            Unit
          } else {
            dispatcher.values!!.add(callback.get())
          }
        }
      }
      12 -> {
        val started = target as ThreadTask
        val task = argument as Runnable
        // Priority and StrictMode policy are applied to the thread that runs this, before the
        // wrapped task.
        android.os.Process.setThreadPriority(started.priority)
        val policy = started.threadPolicy
        if (policy != null) StrictMode.setThreadPolicy(policy)
        task.run()
      }
      13 -> {
        val callable = target as Callable<*>
        val m = argument as DataFetch
        try {
          val r = callable.call()
          val tcs = m.future as CompletionSource
          // Only the first completion wins: the value moves from null just once, and a null result
          // is stored as NULL_VALUE because null in the slot means not yet completed.
          if (TaskCompleter.atomicHelper.casValue(tcs, null, r ?: TaskCompleter.NULL_VALUE)) {
            TaskCompleter.complete(tcs)
          }
        } catch (e: Exception) {
          m.setException(e)
        }
      }
    }
  }
}
