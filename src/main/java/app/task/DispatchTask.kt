/*
 * Runs one queued action picked by kind: kind 6 draws the floating phone-control pill for a
 * PillState, kind 7 fades that pill out, kind 8 hides it before running a callback, and every
 * other kind handles one JSON-RPC message from a card page. The pill kinds share state on the
 * OverlayController: pendingTask, animator, overlayView, layoutParams and visible. Each redraw
 * cancels what the previous one left running and reuses the same root view and window params. The
 * message path parses the string and reads the CardSession's stateFlow, initialized and
 * contextSent flags. It answers through sendResponse, sendError or sendNotification, or hands
 * slower methods to coroutine jobs launched in the session's scope.
 */
package app.task

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import app.bridge.BridgeRequestJob
import app.card.CardSession
import app.card.ConnectionState
import app.mcp.BridgeCallJob
import app.mcp.JsonMaps
import app.paint.AppLanguage
import app.paint.Localizer
import app.phonecontrol.actions.IdleState
import app.phonecontrol.actions.NeedsApproval
import app.phonecontrol.actions.OverlayController
import app.phonecontrol.actions.OverlayDragListener
import app.phonecontrol.actions.DelayedViewRunnable
import app.phonecontrol.actions.PendingAction
import app.phonecontrol.actions.PillState
import app.phonecontrol.actions.StoppedState
import app.phonecontrol.actions.StringsLoader
import app.phonecontrol.actions.TouchAwareLayout
import app.phonecontrol.actions.Working
import screen.UrlValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

import kotlin.jvm.functions.Function0
/**
 * Runnable whose [kind] selects the action that runs with [target] and [argument]. Kinds 6 to 8, the phone-control
 * pill (OverlayController.scheduleShow posts kind 6), and any other kind, an app card page's message to its
 * CardSession (JsMessageBridge posts kind 14), build here; the library kinds wait in the piece DispatchTask.2.kt.
 */
class DispatchTask(
  @JvmField val kind: Int,
  @JvmField val target: Any?,
  @JvmField val argument: Any?,
) : Runnable {
  /**
   * The casts on target and argument, including those to Function0 and to suspend lambdas, are not
   * checked against the kind, so a mismatched pair fails with ClassCastException only when run is
   * called.
   */
  @Suppress("UNCHECKED_CAST")
  override fun run() {
    // Kinds 6 to 8 draw, fade and hide the pill; any other value, negative ones included, is handled as a bridge
    // message (the library kinds 0 to 5 and 9 to 13 wait in the piece DispatchTask.2.kt).
    when (kind) {
      // Kind 6 expects an OverlayController as target and the PillState to show as argument.
      6 -> {
        /** Applies a [PillState] to the floating overlay. */
        val controller = target as OverlayController
        val state = argument as PillState

        // Cancelling the queued task first means a fade scheduled by an earlier stopped state
        // cannot hide the pill drawn by this call.
        controller.pendingTask?.let { controller.handler.removeCallbacks(it) }
        controller.pendingTask = null

        // With no window manager nothing is drawn, but any pending fade has already been dropped.
        val windowManager = controller.windowManager ?: return

        val canDrawOverlays = runCatching { Settings.canDrawOverlays(controller.service) }.getOrDefault(false)

        val service = controller.service
        var root = controller.overlayView
        // The root is built only once and kept on the controller. The five Ref holders live as
        // long as that root, so the drag listener's touch state carries across touch events and
        // across redraws.
        if (root == null) {
          root = TouchAwareLayout(controller, service)
          root.orientation = LinearLayout.HORIZONTAL
          root.gravity = Gravity.CENTER_VERTICAL
          root.minimumHeight = controller.dpToPx(44f)
          root.setPadding(controller.dpToPx(4f), controller.dpToPx(4f), controller.dpToPx(4f), controller.dpToPx(4f))
          val lastX = kotlin.jvm.internal.Ref.IntRef()
          val lastY = kotlin.jvm.internal.Ref.IntRef()
          val downX = kotlin.jvm.internal.Ref.FloatRef()
          val downY = kotlin.jvm.internal.Ref.FloatRef()
          val dragging = kotlin.jvm.internal.Ref.BooleanRef()
          root.setOnTouchListener(OverlayDragListener(controller, lastX, lastY, downX, downY, dragging, root))
          controller.overlayView = root
        }
        // The previous state's wiggle animation is cancelled before the children are removed, so
        // it does not keep running on a view that is no longer shown. The whole chip is then
        // rebuilt from scratch on every call.
        controller.activeItem = state
        controller.animator?.cancel()
        controller.animator = null
        root.removeAllViews()

        val strings = Localizer.systemLocale.value as AppLanguage

        val chip = LinearLayout(service).apply {
          orientation = LinearLayout.HORIZONTAL
          gravity = Gravity.CENTER_VERTICAL
          minimumHeight = controller.dpToPx(36f)
          setPadding(controller.dpToPx(12f), controller.dpToPx(5f), controller.dpToPx(5f), controller.dpToPx(5f))
          background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The radius is far larger than the chip's 36dp minimum height, which gives the chip
            // fully rounded ends.
            cornerRadius = controller.dpToPx(999f).toFloat()
            setColor(controller.textColorDark)
            // Only the PendingAction state gets the strong outline colour; every other state uses
            // the soft one.
            setStroke(controller.dpToPx(1f), if (state is PendingAction) controller.chipFillColorStrong else controller.chipFillColorSoft)
          }
          elevation = controller.dpToPx(10f).toFloat()
        }

        // Working and NeedsApproval are matched by type because they carry data (label,
        // onOpenMono); the other three states are matched as single objects.
        when (state) {
          is Working -> {
            val indicator = View(service)
            indicator.background = GradientDrawable().apply {
              shape = GradientDrawable.RECTANGLE
              cornerRadius = controller.dpToPx(2f).toFloat()
              setColor(controller.textColorLight)
            }
            indicator.layoutParams = LinearLayout.LayoutParams(controller.dpToPx(3f), controller.dpToPx(14f)).apply {
              marginEnd = controller.dpToPx(9f)
            }
            chip.addView(indicator)
            // Small side-to-side wiggle while work is in progress.
            val animator = ObjectAnimator.ofFloat(
              indicator,
              View.TRANSLATION_X,
              -controller.dpToPx(1.5f).toFloat(),
              controller.dpToPx(1.5f).toFloat(),
            )
            // Each leg takes 420 ms and reverses forever, so a full left-right-left cycle takes
            // 840 ms and covers 3dp. The animator is kept on the controller so that the next
            // redraw can cancel it.
            animator.duration = 420L
            animator.repeatMode = ValueAnimator.REVERSE
            animator.repeatCount = ValueAnimator.INFINITE
            animator.start()
            controller.animator = animator
            chip.addView(controller.createLabel(state.label, 205f))
            chip.addView(controller.createChip(StringsLoader.instance.localize(service, "pc_pill_stop", strings, emptyMap<String, String>(), "Stop"), true, controller.stopAction))
          }
          StoppedState -> {
            // This branch adds only a label, so the default 12dp start and 5dp end padding is
            // replaced by an even 14dp on both sides.
            chip.setPadding(controller.dpToPx(14f), controller.dpToPx(5f), controller.dpToPx(14f), controller.dpToPx(5f))
            chip.addView(controller.createLabel(StringsLoader.instance.localize(service, "pc_pill_stopped", strings, emptyMap<String, String>(), "Stopped"), 180f))
          }
          PendingAction -> {
            chip.addView(controller.createLabel(StringsLoader.instance.localize(service, "pc_pill_secure", strings, emptyMap<String, String>(), "Protected screen \u00b7 your turn"), 195f))
            chip.addView(controller.createChip(StringsLoader.instance.localize(service, "pc_pill_secure_done", strings, emptyMap<String, String>(), "Done, continue"), true, controller.dismissAction))
          }
          is NeedsApproval -> {
            chip.addView(controller.createLabel(StringsLoader.instance.localize(service, "pc_pill_needs_ok", strings, emptyMap<String, String>(), "Needs your OK"), 165f))
            chip.addView(controller.createChip(StringsLoader.instance.localize(service, "pc_pill_open_mono", strings, emptyMap<String, String>(), "Open Mono \u203a"), true, state.onOpenMono))
          }
          IdleState -> {
            val pause = LinearLayout(service).apply {
              orientation = LinearLayout.HORIZONTAL
              gravity = Gravity.CENTER_VERTICAL
              layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
              ).apply { marginEnd = controller.dpToPx(8f) }
            }
            // Two 2dp by 10dp bars form a pause icon. Only the first bar gets the 2dp end margin,
            // so the gap falls between the bars and not after the second one.
            for (i in 0 until 2) {
              pause.addView(View(pause.context).apply {
                background = GradientDrawable().apply {
                  shape = GradientDrawable.RECTANGLE
                  cornerRadius = controller.dpToPx(1f).toFloat()
                  setColor(controller.textColorLight)
                }
                layoutParams = LinearLayout.LayoutParams(controller.dpToPx(2f), controller.dpToPx(10f)).apply {
                  if (i == 0) marginEnd = controller.dpToPx(2f)
                }
              })
            }
            chip.addView(pause)
            chip.addView(controller.createLabel(StringsLoader.instance.localize(service, "pc_pill_waiting", strings, emptyMap<String, String>(), "Waiting for you"), 150f))
            // The idle state offers two chips: Stop runs stopAction and Resume runs dismissAction,
            // with the boolean set to false and true respectively.
            chip.addView(controller.createChip(StringsLoader.instance.localize(controller.service, "pc_pill_stop", strings, emptyMap<String, String>(), "Stop"), false, controller.stopAction))
            chip.addView(controller.createChip(StringsLoader.instance.localize(controller.service, "pc_pill_resume", strings, emptyMap<String, String>(), "Resume"), true, controller.dismissAction))
          }
        }
        root.addView(chip)

        /** Keeps the chip non-modal: touches outside it still reach the user's apps. */
        val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
          WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
          WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
          // FLAG_KEEP_SCREEN_ON is included only for Working. Because the flags are written onto
          // the params on every call, the flag is removed again as soon as any other state is
          // drawn.
          if (state is Working) WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON else 0
        // The params are created on the first draw, placed at top centre 42dp down, and cached on
        // the controller. Later draws reuse the same object and its x and y, and only its flags
        // are replaced.
        val params = controller.layoutParams ?: WindowManager.LayoutParams(
          WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
          flags,
          PixelFormat.TRANSLUCENT,
        ).apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL; x = 0; y = controller.dpToPx(42f); controller.layoutParams = this }
        // Reused params would otherwise keep the flags of the previous state.
        params.flags = flags

        // Kind 7 fades alpha to 0 and kind 8 sets INVISIBLE on this same reused root, so both
        // values must be restored before the pill is shown again.
        root.alpha = 1f
        root.visibility = View.VISIBLE
        // visible turns true only after addView succeeds. If adding throws, the exception is
        // swallowed and the next draw tries to add the view again. Errors from updateViewLayout
        // are ignored.
        if (!controller.visible) {
          runCatching {
            windowManager.addView(root, params)
            controller.visible = true
          }
        } else {
          runCatching { windowManager.updateViewLayout(root, params) }
        }

        /** A stopped session fades out after two seconds. */
        if (state is StoppedState) {
          // The fade is stored in pendingTask so that the next state update can cancel it
          // before the two seconds pass.
          val hide = DispatchTask(7, root, controller)
          controller.pendingTask = hide
          controller.handler.postDelayed(hide, 2000)
        }
      }
      // Kind 7 fades the root in target to transparent over 260 ms, then runs a
      // DelayedViewRunnable built with the controller from argument.
      7 -> (target as LinearLayout).animate().alpha(0f).setDuration(260).withEndAction(DelayedViewRunnable(argument as OverlayController, 1)).start()
      // Kind 8 makes the pill invisible but leaves it attached to the window, then invokes the
      // callback 45 ms later. A later kind 6 only has to reset visibility to show it again.
      8 -> {
        val controller = target as OverlayController
        val lambda = argument as Function0<Any?>
        controller.overlayView?.visibility = View.INVISIBLE
        controller.handler.postDelayed(Runnable { lambda.invoke() }, 45)
      }
      else -> {
        // Any other kind expects a CardSession as target and the raw message text as argument.
        val bridge = target as CardSession
        val scope = bridge.scope
        val payload = argument as String
        val toolCall = bridge.host
        val state = bridge.stateFlow
        /** Ignore oversize or malformed JSON-RPC payloads outright. */
        if (payload.toByteArray(Charsets.UTF_8).size > 4_194_304) return

        // Text that does not parse, or parses to something other than an object, is dropped
        // silently. No error reply is possible, because the id cannot be read.
        val envelope: JsonObject = runCatching {
          bridge.events.parseToJsonElement(payload).jsonObject
        }.getOrNull() ?: return
        // A missing or non-string method also drops the message. A params field that is missing or
        // not an object is treated as an empty object.
        val methodPrim = envelope["method"] as? JsonPrimitive ?: return
        val method = methodPrim.contentOrNull ?: return
        // The id is kept as a raw JsonElement, number or string, and echoed back unchanged.
        // Messages without an id are notifications.
        val id = envelope["id"]
        val paramsObj = envelope["params"] as? JsonObject ?: JsonObject(emptyMap())

        // Unknown methods get a JSON-RPC -32601 error only when they carry an id; unknown
        // notifications are ignored.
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
            // The reported display mode is read from the session state at the moment the page
            // initializes.
            JsonMaps.putString(state.value.displayMode, hostContext, "displayMode")
            JsonMaps.putString("mobile", hostContext, "platform")
            JsonMaps.putString(toolCall.toolName, hostContext, "toolName")
            result["hostContext"] = JsonObject(hostContext)
            bridge.sendResponse(id, JsonObject(result))
            // setDisplayMode's host-context notices go out once the page has its host context.
            bridge.contextSent = true
          }
          "ui/notifications/initialized" -> {
            bridge.initialized = true
            // Queued messages are flushed and the phase moves to Live only on the first
            // initialized notice that arrives while Waiting. Any repeat of the notice still
            // resends the tool input and tool result.
            if (state.value.phase == ConnectionState.Waiting) {
              bridge.flushPending()
              state.value = state.value.copy(ConnectionState.Live, false)
            }
            val toolInput = LinkedHashMap<String, JsonElement>()
            toolInput["arguments"] = toolCall.arguments
            bridge.sendNotification("ui/notifications/tool-input", JsonObject(toolInput))
            bridge.sendNotification("ui/notifications/tool-result", toolCall.result)
          }
          "ui/notifications/size-changed" -> {
            // Any primitive is parsed as a number, so both 412.5 and "412.5" become 412.5f.
            // Negative, NaN or infinite heights such as -1 are ignored. This notification gets no
            // reply.
            val h = (paramsObj["height"] as? JsonPrimitive)?.content?.toDoubleOrNull()
            if (h != null && h.isFinite() && h >= 0) state.value = state.value.copy(reportedHeightDp = h.toFloat())
          }
          "ui/message" -> {
            // A non-blank params.text wins after trimming. Otherwise the trimmed, non-blank text
            // of each content block is joined with newlines, so [{"text":" hi
            // "},{"type":"image"},{"text":"there"}] gives "hi\nthere".
            val text = (paramsObj["text"] as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
              ?: (paramsObj["content"] as? JsonArray)
                ?.mapNotNull { block ->
                  (block as? JsonObject)?.get("text")?.let { it as? JsonPrimitive }?.contentOrNull?.trim()
                    ?.takeIf { it.isNotEmpty() }
                }
                ?.joinToString("\n")
                .orEmpty()
            if (text.isEmpty()) {
              val result = LinkedHashMap<String, JsonElement>()
              result["isError"] = JsonPrimitive(true)
              bridge.sendResponse(id, JsonObject(result))
              return
            }
            // Non-empty text is handed, together with the id, to a job in the session scope, so
            // this handler sends no reply itself.
            scope.launch(block = BridgeRequestJob(bridge, text, id, null, 1) as suspend CoroutineScope.() -> Unit)
          }
          "ui/open-link" -> {
            val url = (paramsObj["url"] as? JsonPrimitive)?.contentOrNull
              ?.takeIf { raw -> UrlValidator.isValid(raw) }
            if (url == null) bridge.sendError(id, -32602, "Only http and https links open.")
            else {
              bridge.bridge.openLink.invoke(url)
              bridge.sendResponse(id, JsonObject(emptyMap()))
            }
          }
          "ui/request-display-mode" -> {
            // A missing mode defaults to inline. Unsupported values such as "pip" change nothing,
            // but the request still succeeds and the reply reports the mode currently in effect.
            val mode = (paramsObj["mode"] as? JsonPrimitive)?.contentOrNull ?: "inline"
            if (mode == "inline" || mode == "fullscreen") bridge.setDisplayMode(mode, false)
            val result = LinkedHashMap<String, JsonElement>()
            JsonMaps.putString(state.value.displayMode, result, "mode")
            bridge.sendResponse(id, JsonObject(result))
          }
          "tools/call" -> {
            // A missing name becomes an empty string. The arguments may be any JSON element and
            // default to an empty object. Both are passed with the id to the job.
            val name = (paramsObj["name"] as? JsonPrimitive)?.contentOrNull ?: ""
            val arguments = paramsObj["arguments"] ?: JsonObject(emptyMap())
            scope.launch(block = BridgeCallJob(bridge, name, arguments, id, null, 3) as suspend CoroutineScope.() -> Unit)
          }
          "ui/update-model-context" -> {
            // Either field may be absent and is passed on as null.
            val content = paramsObj["content"]
            val structuredContent = paramsObj["structuredContent"]
            scope.launch(block = BridgeCallJob(bridge, content, structuredContent, id, null, 4) as suspend CoroutineScope.() -> Unit)
          }
          "resources/read" -> {
            // A missing or non-string uri becomes an empty string before the read job is launched.
            val uri = (paramsObj["uri"] as? JsonPrimitive)?.contentOrNull ?: ""
            scope.launch(block = BridgeRequestJob(bridge, uri, id, null, 0) as suspend CoroutineScope.() -> Unit)
          }
          "ping" -> bridge.sendResponse(id, JsonObject(emptyMap()))
          "notifications/message" -> Unit // accepted, nothing to do
          else -> if (id != null) bridge.sendError(id, -32601, "Method not found")
        }
      }
    }
  }
}
