@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.pellaro.mono.phonecontrol

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.content.BroadcastReceiver
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.Path
import android.media.AudioManager
import android.media.session.MediaSession
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import app.phonecontrol.actions.ApprovalGate
import app.phonecontrol.actions.GestureResultCallback
import app.phonecontrol.actions.OverlayController
import app.phonecontrol.actions.ScreenUtils
import app.phonecontrol.actions.ScreenshotResultCallback
import app.phonecontrol.actions.ServiceAction
import app.phonecontrol.actions.ServiceTask
import app.phonecontrol.actions.VolumeKeyReceiver
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The phone-control accessibility service: performs the server's phone-control jobs on the
 * screen (taps, typing, gestures, screenshots), shows the floating pill with its stop control,
 * and stops the running job on the pill's stop, a volume-down press or a touch of the user's own.
 * [ServiceTask] holds its setup and teardown steps; [ApprovalGate] runs the jobs through it.
 */
class MonoPhoneControlAccessibilityService : AccessibilityService() {
    @JvmField val serviceEnabled = AtomicBoolean(false)
    @JvmField val stopRequested = AtomicBoolean(false)
    @JvmField val userPaused = AtomicBoolean(false)
    /** Set while a gesture of our own is being dispatched, so its touches don't count as the user's. */
    @JvmField val gesturePending = AtomicBoolean(false)
    @JvmField val gestureTimedOut = AtomicBoolean(false)
    /** The continuation waiting for the gesture in flight (see [GestureResultCallback]). */
    @JvmField val pendingCallback = AtomicReference<Any?>(null)
    @JvmField var overlayView: View? = null
    @JvmField var controller: OverlayController? = null
    @JvmField var pendingStopTask: ServiceTask? = null
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /** The streams whose volume is watched for a volume-down press; [lastVolumes] is index-aligned. */
    @JvmField val streamTypes = intArrayOf(AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION)
    @JvmField val lastVolumes = IntArray(streamTypes.size) { -1 }
    /** True while [screenshotHelper] is registered for volume broadcasts. */
    @JvmField var gestureActive = false
    /** True while [volumeObserver] is registered. */
    @JvmField var capturing = false
    @JvmField val screenshotHelper: BroadcastReceiver = VolumeKeyReceiver(this)
    @JvmField val volumeObserver: ContentObserver = object : ContentObserver(mainHandler) {
        override fun onChange(selfChange: Boolean) {
            if (serviceEnabled.get() && volumeChanged()) stopWithReason("volume_down")
        }
    }
    @JvmField var mediaSession: MediaSession? = null
    /** Until this uptime, touches without a device id may still be our own gesture's. */
    @JvmField @Volatile var gestureDeadline = 0L
    @JvmField @Volatile var lastGestureTime = 0L
    @JvmField var onOverlayDismissed: (() -> Unit)? = null
    /** Told each stop's reason and each touch of the user's own ("user_touch"): a spoken reply's (SpeechPlayback). */
    @JvmField val stopListeners: MutableCollection<(Any?) -> Any?> = java.util.concurrent.CopyOnWriteArrayList()

    public override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
        serviceEnabled.set(true)
        stopRequested.set(false)
        userPaused.set(false)
        controller = OverlayController(this, ServiceAction(this, 0), ServiceAction(this, 1))
        mainHandler.post(ServiceTask(this, 3))
        mainHandler.post(ServiceTask(this, 0))
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {
        requestStop("system_interrupt")
    }

    override fun onUnbind(intent: android.content.Intent?): Boolean {
        shutDown()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        shutDown()
        super.onDestroy()
    }

    private fun shutDown() {
        if (!serviceEnabled.getAndSet(false)) return
        requestStop("service_off")
        ServiceTask(this, 5).run()
        ServiceTask(this, 6).run()
        controller?.hide()
        if (instance === this) instance = null
    }

    /** The user touched the screen while a job ran: the job pauses until it is resumed. */
    fun interruptOnUserTouch(startListening: Boolean) {
        userPaused.set(true)
        ApprovalGate.interruptSource = "user_touch"
        stopListeners.forEach { it("user_touch") }
        if (startListening) mainHandler.post(ServiceTask(this, 3))
    }

    /** Stops the running job (the pill's stop, a volume-down press): it ends with [reason]. */
    fun requestStop(reason: String) {
        stopRequested.set(true)
        ApprovalGate.interruptReason = reason
        ApprovalGate.activeJob?.cancel()
        stopListeners.forEach { it(reason) }
        dismissOverlay()
    }

    /** As [requestStop], from any thread. */
    fun stopWithReason(reason: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) requestStop(reason) else mainHandler.post { requestStop(reason) }
    }

    fun dismissOverlay() {
        controller?.hide()
    }

    /** The user let a paused job go on: a pending touch-stop is dropped. */
    fun cancelScheduledStop() {
        pendingStopTask?.let { mainHandler.removeCallbacks(it) }
        pendingStopTask = null
        userPaused.set(false)
    }

    /** True when a watched stream is quieter than when last read; the new levels are kept. */
    fun volumeChanged(): Boolean {
        val audio = getSystemService(AUDIO_SERVICE) as? AudioManager ?: return false
        var dropped = false
        for (i in streamTypes.indices) {
            val now = runCatching { audio.getStreamVolume(streamTypes[i]) }.getOrDefault(-1)
            if (now >= 0 && lastVolumes[i] >= 0 && now < lastVolumes[i]) dropped = true
            lastVolumes[i] = now
        }
        return dropped
    }

    /** Dispatches [stroke] and waits up to [timeoutMs] for it to complete; false if cancelled. */
    suspend fun dispatchStroke(stroke: GestureDescription?, timeoutMs: Long): Boolean {
        if (stroke == null || !serviceEnabled.get() || stopRequested.get()) return false
        gesturePending.set(true)
        gestureTimedOut.set(false)
        lastGestureTime = android.os.SystemClock.uptimeMillis()
        gestureDeadline = lastGestureTime + timeoutMs.coerceAtLeast(1L) + 300L
        return try {
            withTimeoutOrNull(timeoutMs.coerceAtLeast(1L) + 2000L) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    pendingCallback.set(cont)
                    val sent = dispatchGesture(stroke, GestureResultCallback(this@MonoPhoneControlAccessibilityService, cont as CancellableContinuationImpl<Any?>), mainHandler)
                    if (!sent) {
                        pendingCallback.compareAndSet(cont, null)
                        cont.resumeWith(Result.success(false))
                    }
                }
            } ?: false
        } finally {
            gesturePending.set(false)
        }
    }

    /** A tap at ([x], [y]) in screen pixels. */
    suspend fun tap(x: Float, y: Float): Boolean {
        val path = Path().apply { moveTo(x, y) }
        return dispatchStroke(GestureDescription.Builder().addStroke(GestureDescription.StrokeDescription(path, 0, 60)).build(), 60L)
    }

    /** A swipe from ([x1], [y1]) to ([x2], [y2]) over [durationMs]. */
    suspend fun swipe(x1: Float, y1: Float, x2: Float, y2: Float, durationMs: Long): Boolean {
        val path = Path().apply { moveTo(x1, y1); lineTo(x2, y2) }
        val d = durationMs.coerceIn(1L, 10_000L)
        return dispatchStroke(GestureDescription.Builder().addStroke(GestureDescription.StrokeDescription(path, 0, d)).build(), d)
    }

    /**
     * Types [text] into [node], or else into the focused input: the text is set, or appended when
     * [append]; with [submit] the IME's enter action follows. False when no input takes it.
     */
    suspend fun typeText(text: String?, node: AccessibilityNodeInfo?, clip: Any?, append: Boolean, submit: Boolean): Boolean {
        if (text == null) return false
        val target = node ?: findNode { it.isFocused && it.isEditable } ?: findNode { it.isEditable } ?: return false
        val value = if (append) (target.text?.toString().orEmpty() + text) else text
        val args = Bundle().apply { putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, value) }
        val typed = target.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args)
        if (typed && submit && Build.VERSION.SDK_INT >= 30) {
            target.performAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER.id)
        }
        return typed
    }

    /** Clicks the first node on screen whose text or description is [label]; false if none. */
    fun clickText(label: String): Boolean {
        val node = findNode { it.text?.toString() == label || it.contentDescription?.toString() == label }
            ?: findNode { it.text?.toString()?.contains(label, ignoreCase = true) == true } ?: return false
        var target: AccessibilityNodeInfo? = node
        while (target != null && !target.isClickable) target = target.parent
        return (target ?: node).performAction(AccessibilityNodeInfo.ACTION_CLICK)
    }

    /** The first node on screen, depth first, that [match] accepts. */
    fun findNode(match: (AccessibilityNodeInfo) -> Boolean): AccessibilityNodeInfo? {
        val stack = ArrayDeque<AccessibilityNodeInfo>()
        stack.addLast(rootInActiveWindow ?: return null)
        var seen = 0
        while (stack.isNotEmpty() && seen++ < 2000) {
            val n = stack.removeFirst()
            if (match(n)) return n
            for (i in n.childCount - 1 downTo 0) n.getChild(i)?.let { stack.addFirst(it) }
        }
        return null
    }

    /** True once a window with content is on screen, waiting up to a second. */
    suspend fun isScreenReady(wait: Boolean): Boolean {
        repeat(if (wait) 10 else 1) {
            if (rootInActiveWindow != null) return true
            if (wait) delay(100L)
        }
        return false
    }

    /** A screenshot: (bitmap, blocked, error code); retried up to [attempts] times (API 30+). */
    suspend fun takeScreenshotWithRetry(attempts: Int): Triple<Bitmap?, Boolean, Int> {
        var last = Triple<Bitmap?, Boolean, Int>(null, false, -1)
        if (Build.VERSION.SDK_INT < 30) return last
        repeat(attempts.coerceAtLeast(1)) { i ->
            @Suppress("UNCHECKED_CAST")
            last = suspendCancellableCoroutine<Any?> { cont ->
                takeScreenshot(Display.DEFAULT_DISPLAY, mainExecutor, ScreenshotResultCallback(cont as CancellableContinuationImpl<Any?>))
            } as Triple<Bitmap?, Boolean, Int>
            // Error 3 is the interval limit: wait and try again.
            if (last.first != null || last.third != 3) return last
            if (i + 1 < attempts) delay(1000L)
        }
        return last
    }

    /** Whether the screen can be captured now: (blocked, error code), with the pill out of the picture. */
    @JvmName("captureScreenshot\$app_release")
    suspend fun captureScreenshot(hidePill: Boolean): Pair<Boolean?, Int> {
        if (Build.VERSION.SDK_INT < 30) return Pair(null, -1)
        if (hidePill) controller?.hide()
        @Suppress("UNCHECKED_CAST")
        return suspendCancellableCoroutine<Any?> { cont ->
            takeScreenshot(Display.DEFAULT_DISPLAY, mainExecutor, ScreenshotResultCallback(this, cont as CancellableContinuationImpl<Any?>))
        } as Pair<Boolean?, Int>
    }

    /** The screen as a PNG-ready bitmap, or null when capture fails or is blocked. */
    suspend fun captureScreen(attempts: Int, hidePill: Boolean): Bitmap? {
        if (hidePill) controller?.hide()
        return takeScreenshotWithRetry(attempts).first
    }

    companion object : ScreenUtils() {
        /** The connected service, or null while phone control is off. */
        @JvmField @Volatile var instance: MonoPhoneControlAccessibilityService? = null

        /** True when every sampled pixel has one colour, as a secure window's capture has. */
        @JvmStatic
        fun isBlankBitmap(bitmap: Bitmap): Boolean {
            val w = bitmap.width
            val h = bitmap.height
            if (w == 0 || h == 0) return true
            val first = bitmap.getPixel(0, 0)
            val step = maxOf(1, minOf(w, h) / 16)
            var y = 0
            while (y < h) {
                var x = 0
                while (x < w) {
                    if (bitmap.getPixel(x, y) != first) return false
                    x += step
                }
                y += step
            }
            return true
        }
    }
}
