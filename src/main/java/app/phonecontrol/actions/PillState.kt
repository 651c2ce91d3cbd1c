package app.phonecontrol.actions

import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import app.paint.AppLanguage
import app.paint.Localizer
import kotlin.jvm.internal.Ref

/** What the floating pill shows while phone control runs. */
interface PillState

/** Nothing running: the pill rests. */
object IdleState : PillState

/** Phone control was stopped (the pill's stop control, the volume-down stop): the pill shows it has stopped. */
object StoppedState : PillState

/** A step waits to be performed on a secure screen. */
object PendingAction : PillState

/** A job runs; [label] says what it does. The pill shows it with its stop control. */
class Working(@JvmField val label: String) : PillState

/**
 * Runs on the overlay controller's handler. Kinds 0 and 1 take the pill off the screen (a second
 * copy of DelayedViewRunnable, which the program posts); kind 6 draws [state] as the pill, a
 * shorter copy of app.task.DispatchTask kind 6 (the first commit's), which OverlayController.scheduleShow posts.
 */
class OverlayTask(@JvmField val controller: OverlayController, @JvmField val kind: Int, @JvmField val state: PillState?) : Runnable {
    constructor(controller: OverlayController, kind: Int) : this(controller, kind, null)

    override fun run() {
        if (kind == 6) {
            show(state ?: IdleState)
        } else {
            controller.hide()
        }
    }

    private fun show(state: PillState) {
        val c = controller
        // A fade posted for an earlier Stopped state must not hide the state drawn now.
        c.pendingTask?.let { c.handler.removeCallbacks(it) }
        c.pendingTask = null
        val windowManager = c.windowManager ?: return
        val service = c.service
        // The root and its drag listener are made once; later states reuse them.
        val root = c.overlayView ?: TouchAwareLayout(c, service).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = c.dpToPx(44f)
            setPadding(c.dpToPx(4f), c.dpToPx(4f), c.dpToPx(4f), c.dpToPx(4f))
            setOnTouchListener(OverlayDragListener(c, Ref.IntRef(), Ref.IntRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.BooleanRef(), this))
            c.overlayView = this
        }
        c.activeItem = state
        c.animator?.cancel()
        c.animator = null
        root.removeAllViews()
        val lang = Localizer.localeOverride.value ?: AppLanguage.systemDefault()
        fun text(key: String, default: String) = StringsLoader.instance.localize(service, key, lang, emptyMap<String, String>(), default)
        val chip = LinearLayout(service).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = c.dpToPx(36f)
            setPadding(c.dpToPx(12f), c.dpToPx(5f), c.dpToPx(5f), c.dpToPx(5f))
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = c.dpToPx(999f).toFloat()
                setColor(c.textColorDark)
                setStroke(c.dpToPx(1f), c.chipFillColorStrong)
            }
            elevation = c.dpToPx(10f).toFloat()
        }
        when (state) {
            is Working -> {
                chip.addView(c.createLabel(state.label, 205f))
                chip.addView(c.createChip(text("pc_pill_stop", "Stop"), true, c.stopAction))
            }
            StoppedState -> chip.addView(c.createLabel(text("pc_pill_stopped", "Stopped"), 180f))
            PendingAction -> {
                chip.addView(c.createLabel(text("pc_pill_secure", "Protected screen \u00b7 your turn"), 195f))
                chip.addView(c.createChip(text("pc_pill_secure_done", "Done, continue"), true, c.dismissAction))
            }
            is NeedsApproval -> {
                chip.addView(c.createLabel(text("pc_pill_needs_ok", "Needs your OK"), 165f))
                chip.addView(c.createChip(text("pc_pill_open_mono", "Open Mono \u203a"), true, state.onOpenMono))
            }
            else -> {
                chip.addView(c.createLabel(text("pc_pill_waiting", "Waiting for you"), 150f))
                chip.addView(c.createChip(text("pc_pill_stop", "Stop"), false, c.stopAction))
            }
        }
        root.addView(chip)
        // Non-modal: touches outside the pill still reach the user's apps; the screen stays on only while work runs.
        val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or if (state is Working) WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON else 0
        // At the top centre, 42 dp down.
        val params = c.layoutParams ?: WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, flags, PixelFormat.TRANSLUCENT,
        ).apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL; x = 0; y = c.dpToPx(42f); c.layoutParams = this }
        params.flags = flags
        root.alpha = 1f
        root.visibility = View.VISIBLE
        // A failed addView leaves the pill not shown, so the next state tries to add it again.
        if (!c.visible) {
            runCatching { windowManager.addView(root, params); c.visible = true }
        } else {
            runCatching { windowManager.updateViewLayout(root, params) }
        }
        // A stopped pill goes after two seconds.
        if (state is StoppedState) {
            val hide = OverlayTask(c, 1)
            c.pendingTask = hide
            c.handler.postDelayed(hide, 2000)
        }
    }
}
