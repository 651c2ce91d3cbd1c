package app.chat

import ai.pellaro.mono.MonoApp
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.nodes
import testing.startAt
import testing.texts
import testing.waitFor
import java.time.Duration

/** A bot's pane (renderItemContent) dragged down by its title far enough goes, as Back does (PointerGestureHandler2). */
@RunWith(RobolectricTestRunner::class)
class PaneDragTest {
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aPaneDraggedDownFarEnoughIsDismissed() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("scout's pane", activity) { "Write to scout" in activity.texts() }
            val title = activity.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "scout" } }.boundsInWindow
            val x = title.center.x
            val y = title.center.y
            val down = SystemClock.uptimeMillis()
            fun touch(action: Int, dy: Float) {
                activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy, 0))
                ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16))
            }
            val far = activity.window.decorView.height * 0.6f
            touch(MotionEvent.ACTION_DOWN, 0f)
            for (step in 1..20) touch(MotionEvent.ACTION_MOVE, far * step / 20)
            touch(MotionEvent.ACTION_UP, far)
            waitFor("the pane to go", activity) { "Write to scout" !in activity.texts() }
        } finally {
            controller.end()
        }
    }
}
