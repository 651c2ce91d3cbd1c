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
      6 -> {
        /** Applies a [PillState] to the floating overlay. */
        val controller = target as OverlayController
        val state = argument as PillState

        // Cancel any pending fade first, even when no window manager exists, so a fade posted for
        // an earlier Stopped state cannot hide the state being drawn now.
        controller.autoHidePending?.let { controller.handler.removeCallbacks(it) }
        controller.autoHidePending = null

        val windowManager = controller.windowManager ?: return

        val canDrawOverlays = runCatching { Settings.canDrawOverlays(controller.service) }.getOrDefault(false)

        val service = controller.service
        var root = controller.root
        // The root and its drag listener are created only once; later calls reuse them.
        if (root == null) {
          root = OverlayRoot(controller, service)
          root.orientation = LinearLayout.HORIZONTAL
          root.gravity = Gravity.CENTER_VERTICAL
          root.minimumHeight = controller.dp(44f)
          root.setPadding(controller.dp(4f), controller.dp(4f), controller.dp(4f), controller.dp(4f))
          val lastX = kotlin.jvm.internal.t_2()
          val lastY = kotlin.jvm.internal.t_2()
          val downX = kotlin.jvm.internal.s_2()
          val downY = kotlin.jvm.internal.s_2()
          val dragging = kotlin.jvm.internal.r_2()
          root.setOnTouchListener(DragTouchListener(controller, lastX, lastY, downX, downY, dragging, root))
          controller.root = root
        }
        controller.currentState = state
        // Stop the previous wiggle before its views are removed; only Working starts a new
        // animator.
        controller.animator?.cancel()
        controller.animator = null
        root.removeAllViews()

        val strings = Localizer.shared.current.value as UiLanguage

        val chip = LinearLayout(service).apply {
          orientation = LinearLayout.HORIZONTAL
          gravity = Gravity.CENTER_VERTICAL
          minimumHeight = controller.dp(36f)
          setPadding(controller.dp(12f), controller.dp(5f), controller.dp(5f), controller.dp(5f))
          background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // A radius larger than the height gives the chip fully rounded ends.
            cornerRadius = controller.dp(999f).toFloat()
            setColor(controller.barColor)
            setStroke(controller.dp(1f), if (state is PendingAction) controller.secureStrokeColor else controller.strokeColor)
          }
          elevation = controller.dp(10f).toFloat()
        }

        when (state) {
          is Working -> {
            val indicator = View(service)
            indicator.background = GradientDrawable().apply {
              shape = GradientDrawable.RECTANGLE
              cornerRadius = controller.dp(2f).toFloat()
              setColor(controller.accentColor)
            }
            indicator.layoutParams = LinearLayout.LayoutParams(controller.dp(3f), controller.dp(14f)).apply {
              marginEnd = controller.dp(9f)
            }
            chip.addView(indicator)
            // Small side-to-side wiggle while work is in progress.
            val animator = ObjectAnimator.ofFloat(
              indicator,
              View.TRANSLATION_X,
              -controller.dp(1.5f).toFloat(),
              controller.dp(1.5f).toFloat(),
            )
            // Each swing lasts 420 ms and reverses forever. The animator is kept on the controller
            // so the next state can cancel it.
            animator.duration = 420L
            animator.repeatMode = ValueAnimator.REVERSE
            animator.repeatCount = ValueAnimator.INFINITE
            animator.start()
            controller.animator = animator
            chip.addView(controller.buildLabel(state.label, 205f))
            chip.addView(controller.buildChip(StringsLoader.text(service, "pc_pill_stop", strings, emptyMap(), "Stop"), true, controller.onStop))
          }
          StoppedState -> {
            chip.setPadding(controller.dp(14f), controller.dp(5f), controller.dp(14f), controller.dp(5f))
            chip.addView(controller.buildLabel(StringsLoader.text(service, "pc_pill_stopped", strings, emptyMap(), "Stopped"), 180f))
          }
          PendingAction -> {
            chip.addView(controller.buildLabel(StringsLoader.text(service, "pc_pill_secure", strings, emptyMap(), "Protected screen \u00b7 your turn"), 195f))
            chip.addView(controller.buildChip(StringsLoader.text(service, "pc_pill_secure_done", strings, emptyMap(), "Done, continue"), true, controller.onResume))
          }
          is NeedsApproval -> {
            chip.addView(controller.buildLabel(StringsLoader.text(service, "pc_pill_needs_ok", strings, emptyMap(), "Needs your OK"), 165f))
            chip.addView(controller.buildChip(StringsLoader.text(service, "pc_pill_open_mono", strings, emptyMap(), "Open Mono \u203a"), true, state.onOpenMono))
          }
          IdleState -> {
            val pause = LinearLayout(service).apply {
              orientation = LinearLayout.HORIZONTAL
              gravity = Gravity.CENTER_VERTICAL
              layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
              ).apply { marginEnd = controller.dp(8f) }
            }
            // Two bars draw a pause icon; only the first has an end margin, which gives the gap.
            for (i in 0 until 2) {
              pause.addView(View(pause.context).apply {
                background = GradientDrawable().apply {
                  shape = GradientDrawable.RECTANGLE
                  cornerRadius = controller.dp(1f).toFloat()
                  setColor(controller.accentColor)
                }
                layoutParams = LinearLayout.LayoutParams(controller.dp(2f), controller.dp(10f)).apply {
                  if (i == 0) marginEnd = controller.dp(2f)
                }
              })
            }
            chip.addView(pause)
            chip.addView(controller.buildLabel(StringsLoader.text(service, "pc_pill_waiting", strings, emptyMap(), "Waiting for you"), 150f))
            chip.addView(controller.buildChip(StringsLoader.text(controller.service, "pc_pill_stop", strings, emptyMap(), "Stop"), false, controller.onStop))
            chip.addView(controller.buildChip(StringsLoader.text(controller.service, "pc_pill_resume", strings, emptyMap(), "Resume"), true, controller.onResume))
          }
        }
        root.addView(chip)

        /** Keeps the chip non-modal: touches outside it still reach the user's apps. */
        val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
          WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
          WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
          // The screen is kept on only while work is running.
          if (state is Working) WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON else 0
        // The first call builds the params and stores them on the controller. They place the chip
        // at the top centre, 42 dp down.
        val params = controller.params ?: WindowManager.LayoutParams(
          WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
          flags,
          PixelFormat.TRANSLUCENT,
        ).apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL; x = 0; y = controller.dp(42f); controller.params = this }
        // Params are created once and reused, so the flags must be overwritten on every call;
        // otherwise FLAG_KEEP_SCREEN_ON from an earlier Working state would stay set.
        params.flags = flags

        // Undo the fade from kind 7 and the hiding from kind 8, since the same root is reused for
        // every state.
        root.alpha = 1f
        root.visibility = View.VISIBLE
        // A failed addView is swallowed and leaves attached false, so the next state update tries
        // to add the view again instead of updating it.
        if (!controller.attached) {
          runCatching {
            windowManager.addView(root, params)
            controller.attached = true
          }
        } else {
          runCatching { windowManager.updateViewLayout(root, params) }
        }

        /** A stopped session fades out after two seconds. */
        if (state is StoppedState) {
          // The fade is stored in autoHidePending so that the next state update can cancel it
          // before the two seconds pass.
          val hide = DispatchTask(7, root, controller)
          controller.autoHidePending = hide
          controller.handler.postDelayed(hide, 2000)
        }
      }
      // Fades over 260 ms, then runs the controller task.
      7 -> (target as LinearLayout).animate().alpha(0f).setDuration(260).withEndAction(OverlayTask(argument as OverlayController, 1)).start()
      8 -> {
        val controller = target as OverlayController
        val lambda = argument as Function0<Any?>
        // INVISIBLE keeps the layout space. The callback runs 45 ms after the overlay is hidden.
        controller.root?.visibility = View.INVISIBLE
        controller.handler.postDelayed(i0_2(lambda, 9), 45)
      }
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
