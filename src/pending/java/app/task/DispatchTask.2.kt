// The rest of DispatchTask (src/main/java/app/task/DispatchTask.kt builds kinds 6 to 8, the phone-control pill:
// OverlayController.scheduleShow posts kind 6, which posts kind 7 for a stopped pill; nothing builds kind 8).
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
// - the default (JsMessageBridge's kind 14): a second copy of the built app.bridge.AppBridge.dispatch, which
//   JsMessageBridge hands each page message (the same 4 MiB limit, ui/initialize, initialized, size-changed,
//   ui/message, open-link, display mode, resources/read, tools/call, ping, -32601), over CardSession's members under
//   other names (json = events, state = stateFlow, respond = sendResponse, toolCall = the AppCard); its one method
//   that AppBridge lacks, ui/update-model-context, launches BridgeCallJob kind 4 with the page's content and
//   structuredContent, which no file holds under any name and no file or endpoint (api-endpoints.md) tells what
//   it sends, so AppBridge answers it -32601.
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
import app.bridge.AppBridge
import app.bridge.BridgeRequestJob
import app.card.ConnectionState
import app.coroutine.CacheEntry
import app.cleanup.OverlayStateCleaner
import app.completion.ResultCallback
import app.components.ListHolder
import app.components.ValueHolder
import app.concurrent.CompletionSource
import app.concurrent.ThreadTask
import app.coroutines.Launcher
import app.coroutines.StateHolder
import app.errors.Failures
import app.widget.holder.FontSetter
import app.futures.DataFetch
import json.JsonValues
import app.keys.DispatchKey
import app.links.LinkOpener
import app.paint.Localizer
import app.locale.UiLanguage
import app.mcp.BridgeCallJob
import app.mcp.JsonMaps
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
import java.net.URI
import java.util.concurrent.Callable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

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
          synchronized(holder) {
            holder.handler = null
            holder.delegate = provider
          }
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
      else -> {
        val bridge = target as AppBridge
        val scope = bridge.scope
        val payload = argument as String
        val toolCall = bridge.toolCall
        val state = bridge.state
        /** Ignore oversize or malformed JSON-RPC payloads outright. */
        if (payload.toByteArray(Charsets.UTF_8).size > 4_194_304) return

        // The size limit is 4 * 1024 * 1024 UTF-8 bytes, not characters. Unparseable JSON or a
        // non-object envelope is dropped with no reply.
        val envelope: JsonObject = runCatching {
          JsonValues.objectOf(bridge.json.parse(payload))
        }.getOrNull() ?: return
        // A missing or non-string method is dropped silently, even when an id is present.
        val methodPrim = envelope["method"] as? JsonPrimitive ?: return
        val method = methodPrim.contentOrNull ?: return
        val id = envelope["id"]
        // Missing or non-object params become an empty object, so each method below reads absent
        // fields as null.
        val paramsObj = envelope["params"] as? JsonObject ?: JsonObject(emptyMap())

        when (method) {
          "ui/initialize" -> {
            val result = LinkedHashMap<String, JsonElement>()
            JsonMaps.putString("2026-01-26", result, "protocolVersion")
            val hostInfo = LinkedHashMap<String, JsonElement>()
            JsonMaps.putString("Mono", hostInfo, "name")
            JsonMaps.putString("1.0", hostInfo, "version")
            result["hostInfo"] = JsonObject(hostInfo)
            val capabilities = LinkedHashMap<String, JsonElement>()
            capabilities["openLinks"] = JsonObject(emptyMap())
            capabilities["serverTools"] = JsonObject(emptyMap())
            capabilities["serverResources"] = JsonObject(emptyMap())
            result["hostCapabilities"] = JsonObject(capabilities)
            val hostContext = LinkedHashMap<String, JsonElement>()
            JsonMaps.putString(state.value.displayMode, hostContext, "displayMode")
            JsonMaps.putString("mobile", hostContext, "platform")
            JsonMaps.putString(toolCall.toolName, hostContext, "toolName")
            result["hostContext"] = JsonObject(hostContext)
            bridge.respond(id, JsonObject(result))
          }
          "ui/notifications/initialized" -> {
            bridge.initialized = true
            // Queued messages are flushed only on the first switch from Waiting to Live; a
            // repeated initialized notification skips the flush but still resends tool input and
            // result.
            if (state.value.status == ConnectionState.Waiting) {
              bridge.flushPending()
              state.updateState(null, state.value.copy(ConnectionState.Live, false))
            }
            val toolInput = LinkedHashMap<String, JsonElement>()
            toolInput["arguments"] = toolCall.arguments
            bridge.sendNotification("ui/notifications/tool-input", JsonObject(toolInput))
            bridge.sendNotification("ui/notifications/tool-result", toolCall.result)
          }
          "ui/notifications/size-changed" -> {
            // A string primitive such as "120" also parses. NaN, infinite or negative heights are
            // ignored with no reply.
            val h = (paramsObj["height"] as? JsonPrimitive)?.content?.toDoubleOrNull()
            if (h != null && h.isFinite() && h >= 0) state.updateState(null, state.value.copy(height = h.toFloat()))
          }
          "ui/message" -> {
            // A non-blank "text" wins. Otherwise the non-blank text blocks of "content" are
            // trimmed and joined, so [{"text":" a "},{"type":"image"},{"text":"b"}] becomes
            // "a\nb".
            val text = (paramsObj["text"] as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
              ?: (paramsObj["content"] as? JsonArray)
                ?.mapNotNull { block ->
                  (block as? JsonObject)?.get("text")?.let { it as? JsonPrimitive }?.contentOrNull?.trim()
                    ?.takeIf { it.isNotEmpty() }
                }
                ?.joinToString("\n")
                .orEmpty()
            // Empty text is answered with a result carrying isError, not with a JSON-RPC error.
            if (text.isEmpty()) {
              val result = LinkedHashMap<String, JsonElement>()
              result["isError"] = JsonValues.primitive(true)
              bridge.respond(id, JsonObject(result))
              return
            }
            Launcher.launch(scope, null, BridgeRequestJob(bridge, text, id, null, 1), 3)
          }
          "ui/open-link" -> {
            val url = (paramsObj["url"] as? JsonPrimitive)?.contentOrNull
              ?.takeIf { raw ->
                runCatching {
                  val uri = URI(raw)
                  // Parse failures count as rejected, and a scheme match alone is not enough: the
                  // URI also needs a non-blank host.
                  uri.scheme?.lowercase() in setOf("http", "https") && !uri.host.isNullOrBlank()
                }.getOrDefault(false)
              }
            // -32602 is the JSON-RPC invalid-params code.
            if (url == null) bridge.respondError(id, -32602, "Only http and https links open.")
            else {
              (bridge.host.openLink as LinkOpener).invoke(url)
              bridge.respond(id, JsonObject(emptyMap()))
            }
          }
          "ui/request-display-mode" -> {
            val mode = (paramsObj["mode"] as? JsonPrimitive)?.contentOrNull ?: "inline"
            // Unknown modes are ignored, but the reply always reports the display mode currently
            // in effect.
            if (mode == "inline" || mode == "fullscreen") bridge.setDisplayMode(mode, false)
            val result = LinkedHashMap<String, JsonElement>()
            JsonMaps.putString(state.value.displayMode, result, "mode")
            bridge.respond(id, JsonObject(result))
          }
          "tools/call" -> {
            // A missing tool name is passed on as an empty string.
            val name = (paramsObj["name"] as? JsonPrimitive)?.contentOrNull ?: ""
            val arguments = paramsObj["arguments"] ?: JsonObject(emptyMap())
            Launcher.launch(scope, null, BridgeCallJob(bridge, name, arguments, id, null, 3), 3)
          }
          "ui/update-model-context" -> {
            val content = paramsObj["content"]
            val structuredContent = paramsObj["structuredContent"]
            Launcher.launch(scope, null, BridgeCallJob(bridge, content, structuredContent, id, null, 4), 3)
          }
          "resources/read" -> {
            val uri = (paramsObj["uri"] as? JsonPrimitive)?.contentOrNull ?: ""
            Launcher.launch(scope, null, BridgeRequestJob(bridge, uri, id, null, 0), 3)
          }
          "ping" -> bridge.respond(id, JsonObject(emptyMap()))
          "notifications/message" -> Unit // accepted, nothing to do
          else -> if (id != null) bridge.respondError(id, -32601, "Method not found")
        }
      }
    }
  }
}
