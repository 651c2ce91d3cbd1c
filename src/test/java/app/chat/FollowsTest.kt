package app.chat

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.ui.DoingPage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.FollowRoutes
import stubs.backend.MonoBackend
import stubs.backend.obj
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.texts

/** Follows: the doing page from its link runs one now; instructions saved over a stale revision; pause, stop and its undo. */
@RunWith(RobolectricTestRunner::class)
class FollowsTest {
    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()
    private val backend = MonoBackend()
    private lateinit var token: String

    @Before
    fun start() {
        backend.start()
        token = backend.signIn("ann@example.com")
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun app(): MonoApp = ApplicationProvider.getApplicationContext<MonoApp>().also { app ->
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", token) }, "email") }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    @Test
    fun theDoingPageRunsAFollowNowAndShowsItRunning() {
        val follow = backend.part<FollowRoutes>().openFollow("ann@example.com", "Watch the train fares", whenSpec = obj("kind" to "daily", "at" to "08:00"))
        val app = app()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/doing"))).setup().also { started += it }.get()
        ShadowLooper.idleMainLooper()
        assertEquals(Page(DoingRoute), activity.actionChannel.stack.last().destination)
        activity.setContent { DoingPage(0f, 0f, app.bookServices) {} }
        waitFor("the follow") { "Watch the train fares" in activity.texts() }
        activity.nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Run now" } && n.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // The follow's resting panel (RunStatusPanel) says it runs.
        waitFor("the run") { "Running now" in activity.texts() && "Running…" in activity.texts() }
        assertNotNull(follow.runId)
    }

    /** The doing page's Undo (CollectionAction kind 0) takes back a Stop while it waits: the follow goes on. */
    @Test
    fun aStopOnTheDoingPageIsTakenBackByUndo() {
        val follow = backend.part<FollowRoutes>().openFollow("ann@example.com", "Watch the train fares")
        app()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/doing"))).setup().also { started += it }.get()
        waitFor("the follow") { "Watch the train fares" in activity.texts() && "Stop" in activity.texts() }
        activity.tap("Stop")
        waitFor("the stop waiting") { "Undo" in activity.texts() }
        activity.tap("Undo")
        waitFor("the stop taken back") { "Undo" !in activity.texts() && "Stop" in activity.texts() }
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("on", follow.state)
    }

    @Test
    fun instructionsSavedOverAStaleRevisionComeBackAsTheCurrentOnes() = runBlocking {
        val follow = backend.part<FollowRoutes>().openFollow("ann@example.com", "Rent reminder", instructions = "Remind me on the 1st")
        val repo = app().bookServices.analytics
        repo.refreshFollows("mono")
        follow.instructions = "Remind me on the 2nd"
        follow.revision = 2

        val conflict = repo.sendMessage(follow.id, "Remind me on the 3rd", overwrite = false)
        assertEquals(Conflict(Instructions("Remind me on the 2nd", 2)), conflict)
        assertEquals(Saved, repo.sendMessage(follow.id, "  Remind me on the 3rd  ", overwrite = false))
        assertEquals(Instructions("Remind me on the 3rd", 3), repo.find(follow.id)!!.instructions)
        assertEquals(EmptyInstructions, repo.sendMessage(follow.id, "   ", overwrite = false))
        assertEquals(TooLong, repo.sendMessage(follow.id, "x".repeat(4001), overwrite = false))
        assertEquals("Remind me on the 3rd", follow.instructions)
    }

    @Test
    fun theInstructionsChipOpensTheEditorOnTheFollowsInstructions() {
        backend.part<FollowRoutes>().openFollow("ann@example.com", "Rent reminder", instructions = "Remind me on the 1st")
        app()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/doing"))).setup().also { started += it }.get()
        waitFor("the follow") { "Rent reminder" in activity.texts() }
        activity.tap("Instructions")
        waitFor("the editor") { activity.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Remind me on the 1st" } }
    }

    @Test
    fun aPausedFollowDoesNotRunAndAStopCanBeTakenBackWhileItWaits() {
        val follow = backend.part<FollowRoutes>().openFollow("ann@example.com", "Flight prices")
        val repo = app().bookServices.analytics
        runBlocking {
            repo.refreshFollows("mono")
            assertTrue(repo.setPaused(follow.id, false))
            assertEquals("paused", follow.state)
            // A paused follow's run is refused: the follow isn't held and carries the failure mark.
            assertFalse(repo.follow(follow.id))
        }
        assertTrue(follow.id in repo.states.value.runFailed && !repo.states.value.isHeld(follow.id))

        // A stop waits before it reaches the server; taken back in time, nothing stops.
        repo.scheduleFollow(follow.id)
        repo.cancelFollowSchedule(follow.id)
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("paused", follow.state)
        repo.scheduleFollow(follow.id)
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        waitFor("the stop") { repo.states.value.byBot["mono"].orEmpty().isEmpty() }
        assertEquals("stopped", follow.state)
    }
}
