/*
 * Moves a floating overlay window with the finger once a touch travels more than 8 dp, then snaps
 * its x to the center or a third of the screen width either side. The Ref holders carry the start
 * position, touch-down point and drag flag from ACTION_DOWN to later events of the same gesture.
 * Touches that never become drags return false and reach the view's own handling.
 */
package app.phonecontrol.actions

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt

class OverlayDragListener(
    private val overlayContext: OverlayController,
    private val initialX: Ref.IntRef,
    private val initialY: Ref.IntRef,
    private val touchDownX: Ref.FloatRef,
    private val touchDownY: Ref.FloatRef,
    private val moved: Ref.BooleanRef,
    private val overlayView: TouchAwareLayout
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        val controller = overlayContext
        val startX = initialX
        val startY = initialY
        val downX = touchDownX
        val downY = touchDownY
        val isDragging = moved
        val root = overlayView
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Every press counts as activity, even when there are no layout params yet.
            controller.lastActivityTime = SystemClock.uptimeMillis()
        }
        // With no window layout params there is nothing to move, so the event is left to the view.
        val params = controller.layoutParams ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX.element = params.x
                startY.element = params.y
                downX.element = event.rawX
                downY.element = event.rawY
                isDragging.element = false
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.rawX - downX.element).roundToInt()
                val dy = (event.rawY - downY.element).roundToInt()
                // Each axis is checked on its own; once set, the flag stays true until the gesture
                // ends.
                if (!isDragging.element && (abs(dx) > controller.dpToPx(8.0f) || abs(dy) > controller.dpToPx(8.0f))) {
                    isDragging.element = true
                }
                if (isDragging.element) {
                    val metrics = controller.service.resources.displayMetrics
                    val half = metrics.widthPixels / 2
                    // On a 1080 px wide screen x is held in -540..540, so a start of 100 dragged
                    // by 600 lands at 540.
                    params.x = coerceInInt(startX.element + dx, -half, half)
                    params.y = coerceInInt(
                        startY.element + dy,
                        controller.dpToPx(24.0f),
                        metrics.heightPixels - controller.dpToPx(96.0f)
                    )
                    // A failed layout update is ignored and the move is still reported as handled.
                    try {
                        controller.windowManager?.updateViewLayout(root, params)
                    } catch (_: Throwable) {
                    }
                    return true
                }
                return false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!isDragging.element) {
                    return false
                }
                val metrics = controller.service.resources.displayMetrics
                // For a width of 1080 the threshold is 360: x of 150 snaps to 0, 300 to 360 and
                // -200 to -360.
                val threshold = metrics.widthPixels / 3
                // Snap to the center, or to a third of the screen width on the
                // side the view was dragged to.
                params.x = if (abs(params.x) < threshold / 2) {
                    0
                } else if (params.x > 0) {
                    threshold
                } else {
                    -threshold
                }
                try {
                    controller.windowManager?.updateViewLayout(root, params)
                } catch (_: Throwable) {
                }
                // Cleared so the next press starts as a possible tap.
                isDragging.element = false
                return true
            }
        }
        return false
    }
}

private fun coerceInInt(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
