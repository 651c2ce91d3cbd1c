package ai.pellaro.mono

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import testing.TestKeyStore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import java.io.File
import java.io.FileOutputStream

/**
 * The start command: what the device does to start the app, under Robolectric. Starts the backend stand-in, points
 * the app's server-URL and font host settings at it, launches MainActivity (with an intent when one is given), prints
 * the text on screen and writes a PNG of it. With mono.signed_in, the app starts signed in as the stand-in's account
 * for that email. Run from the root:
 *
 *     mvn -q test -Dtest=MonoStart -Dsurefire.failIfNoSpecifiedTests=false [-Dmono.intent=mono://page/wallet]
 *         [-Dmono.share="some text" -Dmono.share.bot=mono] [-Dmono.push='{"mono":{"kind":"done","bot":"mono"}}']
 *         [-Dmono.signed_in=ann@example.com] [-Dmono.png=target/mono-start.png]
 *
 * Normal test runs leave it out (surefire excludes MonoStart*).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MonoStart {
    @Test
    fun start() {
        @Suppress("UNCHECKED_CAST")
        val main = try {
            Class.forName("ai.pellaro.mono.MainActivity") as Class<out Activity>
        } catch (e: ClassNotFoundException) {
            throw AssertionError("MainActivity is not in the build yet: it waits in src/pending/java (README says for what)", e)
        }
        // Signed in as the stand-in's account for that email, with this device registered, as after a sign-in.
        System.getProperty("mono.signed_in")?.takeIf { it.isNotBlank() }?.let { email ->
            val app = ApplicationProvider.getApplicationContext<MonoApp>()
            runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(email)) }, "email") }
        }
        val activity = Robolectric.buildActivity(main, startIntent()).setup().get()
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        // A page that reads the stand-in shows its answer once it comes: the text is taken when it has stayed the
        // same for half a second (at most ten seconds).
        var text = screenText(root)
        var same = 0
        val until = System.currentTimeMillis() + 10_000
        while (same < 5 && System.currentTimeMillis() < until) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
            val now = screenText(root)
            if (now == text) same++ else { same = 0; text = now }
        }
        println("---- screen text ----")
        text.forEach(::println)
        val png = File(System.getProperty("mono.png") ?: "target/mono-start.png").absoluteFile
        writePng(root, png)
        println("---- screenshot: $png")
    }

    companion object {
        private val backend = MonoBackend()

        /** Before the app starts: the stand-in runs, the server-URL and font host settings point at it, and the
         * device's keystore (which the JVM lacks) is there. */
        @BeforeClass
        @JvmStatic
        fun device() {
            backend.start()
            System.setProperty("mono.server_url", backend.url)
            System.setProperty("mono.font_host", backend.url)
            TestKeyStore.install()
        }

        @AfterClass
        @JvmStatic
        fun off() = backend.stop()
    }

    /** The launch intent: the launcher's, or a mono:// link, a shared text or a push tap when one is given. */
    private fun startIntent(): Intent {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        System.getProperty("mono.intent")?.takeIf { it.isNotBlank() }?.let {
            return Intent(Intent.ACTION_VIEW, Uri.parse(it))
        }
        System.getProperty("mono.share")?.takeIf { it.isNotBlank() }?.let { text ->
            return Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).apply {
                System.getProperty("mono.share.bot")?.let { putExtra("ai.pellaro.mono.extra.SHARE_BOT", it) }
            }
        }
        System.getProperty("mono.push")?.takeIf { it.isNotBlank() }?.let { intent.putExtra("mono_push_json", it) }
        return intent
    }

    private fun screenText(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "[${it.text}]" }
            node.children.forEach(::walk)
        }
        // A page that the start changes to (a push's) is laid out when the view draws, which Robolectric never does.
        testing.uiFrame()
        composeRoots(view).forEach { it.measureAndLayoutForTest(); walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the window onto a bitmap (Compose's captureToImage waits for a frame Robolectric never draws). */
    private fun writePng(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
