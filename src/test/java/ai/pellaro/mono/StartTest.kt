package ai.pellaro.mono

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import app.chat.Home
import app.chat.LibraryAuthor
import app.chat.LibraryStory
import app.chat.Page
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import app.paint.Downloading
import app.paint.FontManager
import app.paint.Ready
import app.paint.Script
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import stubs.backend.StartRoutes
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.TimeUnit
import testing.TestKeyStore
import testing.end

/** The start as the device runs it: MainActivity launched with an intent, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        private val backend = MonoBackend()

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

    private val started = mutableListOf<ActivityController<MainActivity>>()

    private fun start(intent: Intent): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started += it; ShadowLooper.idleMainLooper() }

    /**
     * Each started activity ends with its test, and answers already on their way (an opened page's fetch) come back
     * while the test's looper still runs: one resumed after the test would be dropped with the looper's queue and
     * leave Compose's shared UI dispatcher waiting for it, so no later test's effect would ever launch.
     */
    @After
    fun endActivities() {
        started.forEach { it.end() }
        val end = System.currentTimeMillis() + 500
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    private fun push(json: String) = Intent(Intent.ACTION_MAIN).putExtra("mono_push_json", json)

    private val MainActivity.stack get() = actionChannel.stack.map { it.destination }

    private val sync get() = (org.robolectric.RuntimeEnvironment.getApplication() as MonoApp).bookServices

    /** The texts on screen, from the semantics of the window's compose root. */
    private fun MainActivity.screenText(): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.children.forEach(::walk)
        }
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.children?.flatMap(::roots)?.toList().orEmpty()
        roots(window.decorView).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    @Test
    fun firstScreenIsTheSignInWhileSignedOut() {
        val text = start(Intent(Intent.ACTION_MAIN)).get().screenText()
        assertTrue(text.toString(), "Mono" in text && "Continue with Apple" in text)
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aChinesePhoneGetsItsSerifFontFromTheFontHost() {
        val activity = start(Intent(Intent.ACTION_MAIN)).get()
        val end = System.currentTimeMillis() + 20_000
        while (FontManager.fontState.value is Downloading && System.currentTimeMillis() < end) Thread.sleep(50)
        val ready = FontManager.fontState.value as Ready
        assertEquals(Script.Hans, ready.script)
        assertTrue(ready.totalBytes > 0)
        // Loaded again, the family comes from the files kept, in name order.
        FontManager.load(activity, Script.Hans, true)
        while (FontManager.fontState.value is Downloading && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(ready.totalBytes, (FontManager.fontState.value as Ready).totalBytes)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFontDownloadCutShortIsFetchedWholeTheNextTime() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        fun loaded(): Any? {
            FontManager.load(context, Script.Hant, true)
            val end = System.currentTimeMillis() + 20_000
            while (FontManager.fontState.value is Downloading && System.currentTimeMillis() < end) Thread.sleep(50)
            return FontManager.fontState.value
        }
        // The second weight fails after the first was kept: the family is unavailable.
        backend.failNext("GET", "/app/fonts/NotoSerifTC-Medium.ttf", stubs.backend.Fail(503, "UNAVAILABLE"))
        assertTrue(loaded() is app.paint.Unavailable)
        // The next load fetches the whole family again instead of taking the one weight left as all of it.
        assertTrue(loaded() is Ready)
        assertEquals(listOf("NotoSerifTC_400.ttf", "NotoSerifTC_500.ttf"), java.io.File(context.filesDir, "fonts").list()!!.sorted())
    }

    @Test
    fun pageLinkOpensItsPage() {
        assertEquals(listOf(Page(LibraryStory("s1"))), start(link("mono://page/library-story/s1")).get().stack)
    }

    @Test
    fun sharedTextLandsInTheChosenBotsDraft() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Milk")
            .putExtra(Intent.EXTRA_TEXT, "two litres").putExtra("ai.pellaro.mono.extra.SHARE_BOT", "scout")
        val activity = start(share).get()
        assertEquals("Milk\ntwo litres", sync.getRiver("scout").uiState.value.draft)
        assertEquals("scout", sync.selectedBotId.value)
        assertEquals(listOf(Home), activity.stack)
    }

    @Test
    fun pushTapRoutesByItsKind() {
        val controller = start(push("""{"mono":{"kind":"works.new","author_id":"a7"}}"""))
        assertEquals(listOf(Page(LibraryAuthor("a7"))), controller.get().stack)
        controller.newIntent(push("""{"mono":{"kind":"done","bot":"scout","run_id":"r1"}}"""))
        ShadowLooper.idleMainLooper()
        assertEquals("scout", sync.selectedBotId.value)
        assertEquals("r1", sync.getRiver("scout").uiState.value.focusRun)
        assertEquals(listOf(Home), controller.get().stack)
    }

    /** B05's page kinds: thinking time used up opens the month, works.you the works desk, a last step its matter; own_reach goes nowhere. */
    @Test
    fun pushTapsOpenTheMonthTheWorksDeskAndTheMatterAndOwnReachNothing() {
        val controller = start(push("""{"mono":{"kind":"thinking_out"}}"""))
        assertEquals(listOf(Page(app.chat.MonthRoute)), controller.get().stack)
        for ((json, page) in listOf(
            """{"mono":{"kind":"works.you"}}""" to Page(app.chat.WorksItem(app.chat.WorksHome)),
            """{"mono":{"kind":"last_step","matter_id":"m9","bot":"scout"}}""" to Page(app.chat.Matter("m9")),
            """{"mono":{"kind":"own_reach"}}""" to Page(app.chat.Matter("m9")),
        )) {
            controller.newIntent(push(json))
            ShadowLooper.idleMainLooper()
            assertEquals(json, listOf(page), controller.get().stack)
        }
    }

    @Test
    fun anInviteLinkIsClaimedOnceSignedInAndOpensItsAuthor() {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as MonoApp
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        backend.part<StartRoutes>().invite("inv42", "a7", "Ada")
        val activity = start(link("https://vendor.example/mono/i/inv42")).get()
        val end = System.currentTimeMillis() + 10_000
        while (activity.stack.isEmpty() && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        assertEquals(listOf(Page(LibraryAuthor("a7"))), activity.stack)
    }

    @Test
    fun unknownLinkChangesNothing() {
        val controller = start(link("mono://page/library-story/s1"))
        controller.newIntent(link("mono://page/nowhere/x"))
        controller.newIntent(link("mono://elsewhere"))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(Page(LibraryStory("s1"))), controller.get().stack)
    }
}
