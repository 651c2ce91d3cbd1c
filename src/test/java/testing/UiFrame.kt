package testing

import android.os.SystemClock
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Runs Compose's main-thread dispatcher once, as a frame would: its queued coroutines, then its frame callbacks.
 * The dispatcher is static; a dispatch it posted that a test left in the looper's queue is dropped when the queue is
 * reset, and it then waits for it for good, so in every later test class the coroutines resumed on it (a page's
 * loads) and the frames asked of it never run. A waiting loop calls this beside idling the looper.
 */
fun uiFrame() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
    (callback as Choreographer.FrameCallback).doFrame(SystemClock.uptimeMillis() * 1_000_000)
}
