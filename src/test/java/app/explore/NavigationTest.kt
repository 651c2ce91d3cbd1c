package app.explore

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.activity.BackEventCompat
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.chat.FilesRoute
import app.chat.Page
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.nodes
import testing.texts
import java.util.concurrent.TimeUnit
import app.chat.Matter

/** The signed-in navigation from the program's start: the home, a page that a link opens, and back. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private val backend = MonoBackend()
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
    }

    @After
    fun stop() {
        controllers.forEach { it.pause().stop().destroy() }
        // Lets the last frame run, so the next test's compositions don't wait for it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { controllers += it }.setup().get().also { ShadowLooper.idleMainLooper() }

    private fun MainActivity.tap(text: String) {
        val node = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && n.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun signedInTheHomeShowsTheRiverAndTheContentsThatOpenTheirPages() {
        val activity = launch()
        val home = activity.texts()
        assertTrue(home.toString(), "mono" in home && "Contents" in home && "Files" in home)
        activity.tap("Files")
        assertEquals(listOf(Page(FilesRoute)), activity.actionChannel.stack.map { it.destination })
        waitFor("the files page") { "Add files" in activity.texts() }
        assertFalse(activity.texts().toString(), "Contents" in activity.texts())
    }

    /** A window 720 dp wide or more is a book spread (the window's posture): the two-page panel, the river's composer, in place of the stack. */
    @Test
    @Config(qualifiers = "w800dp-h600dp")
    fun aWideWindowDrawsTheTwoPagePanel() {
        val activity = launch()
        waitFor("the panel") { "Close" in activity.texts() }
        assertFalse(activity.texts().toString(), "Contents" in activity.texts())
    }

    @Test
    fun aPageLinkDrawsItsPageOverTheHome() {
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/files")))
        val shown = activity.texts()
        assertTrue(shown.toString(), "‹ Today" in shown && "Add files" in shown && "Archive" in shown)
        assertFalse(shown.toString(), "Contents" in shown)
    }

    @Test
    fun backPopsTheTopPageToTheHomeAndThenLeavesTheApp() {
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/files")))
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the page popped") { activity.actionChannel.stack.isEmpty() }
        waitFor("the home") { "Contents" in activity.texts() }
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aBackGestureLetGoOfSlidesThePageBack() {
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/files")))
        val back = activity.onBackPressedDispatcher
        back.dispatchOnBackStarted(BackEventCompat(0f, 0f, 0f, BackEventCompat.EDGE_LEFT))
        back.dispatchOnBackProgressed(BackEventCompat(0f, 0f, 0.5f, BackEventCompat.EDGE_LEFT))
        waitFor("the page following the gesture") { activity.actionChannel.stack.single().offset < 1f }
        back.dispatchOnBackCancelled()
        waitFor("the page back in place") { activity.actionChannel.stack.single().offset >= 1f }
        assertEquals(listOf(Page(FilesRoute)), activity.actionChannel.stack.map { it.destination })
    }

    @Test
    fun aPagesFollowUpsReachTheRepositoryThatHoldsTheId() {
        launch()
        val sync = ApplicationProvider.getApplicationContext<MonoApp>().bookServices
        val files = sync.fileRepository
        val id = runBlocking { files.uploadFile("milk".toByteArray(), "list.txt", "text/plain") }!!
        runBlocking { files.refreshLists() }

        sync.rename(id, "groceries.txt")
        waitFor("the rename") { files.fileState.value.all.any { it.id == id && it.name == "groceries.txt" } }
        sync.delete("nobody's")
        sync.delete(id)
        waitFor("the delete") { files.fileState.value.trashed.any { it.id == id } }
        assertTrue(files.fileState.value.all.none { it.id == id })

        sync.open(Matter("m9"))
        assertEquals("mono", sync.selectedBotId.value)
        assertEquals("m9", sync.getRiver("mono").uiState.value.regarding?.matterId)
    }
}
