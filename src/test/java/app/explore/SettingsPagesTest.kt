package app.explore

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.Fail
import stubs.backend.FeedbackRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.nodes
import testing.tap
import testing.texts

/** The pages the settings hub of a signed-in start opens: Help and Feedback (S02), the design catalogue (S01). */
@RunWith(RobolectricTestRunner::class)
class SettingsPagesTest {
    private val backend = MonoBackend()
    private lateinit var controller: ActivityController<MainActivity>
    private val screen get() = controller.get()
    private val received get() = synchronized(backend.lock) { backend.part<FeedbackRoutes>().received.map { it.text } }

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        ShadowLooper.idleMainLooper()
        open("Settings")
    }

    @After
    fun stop() {
        controller.end()
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) = testing.waitFor(what, screen, done)

    private fun open(vararg labels: String) = labels.forEach { label ->
        waitFor(label) { label in screen.texts() }
        screen.tap(label)
        ShadowLooper.idleMainLooper()
    }

    private fun type(text: String) {
        val field = screen.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    private fun sendEnabled() = screen.nodes().first { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Send" }
    }.config.getOrNull(SemanticsProperties.Disabled) == null

    @Test
    fun helpLeadsToFeedbackWhichReachesTheServer() {
        open("Help")
        waitFor("the help page") { "Where things are" in screen.texts() }
        open("Send feedback")
        waitFor("the feedback page") { "Send" in screen.texts() }
        type("  The month page is lovely.  ")
        screen.tap("Send")
        waitFor("the thanks") { "Thanks. It's sent." in screen.texts() }
        assertEquals(listOf("The month page is lovely."), received)
        assertTrue(synchronized(backend.lock) { backend.part<FeedbackRoutes>().received.single().platform } == "android")
    }

    @Test
    fun aBlankNoteSendsNothingAndARefusedOneStaysForAnotherTry() {
        open("Feedback")
        waitFor("the feedback page") { "Send" in screen.texts() }
        type("   ")
        assertTrue(!sendEnabled())
        backend.failNext("POST", "/api/mono/v1/feedback", Fail(503, "UNAVAILABLE"))
        type("Dark paper please")
        screen.tap("Send")
        waitFor("the refusal") { "It didn't go through. Try again in a moment." in screen.texts() }
        assertEquals("Dark paper please", screen.nodes().firstNotNullOf { it.config.getOrNull(SemanticsProperties.EditableText) }.text)
        screen.tap("Send")
        waitFor("the thanks") { "Thanks. It's sent." in screen.texts() }
        assertEquals(listOf("Dark paper please"), received)
    }

    @Test
    fun theDesignCatalogueRepaintsOnThePaperChosenAndKeepsIt() {
        open("Design catalogue")
        waitFor("the catalogue") { "Paper & ink" in screen.texts() }
        // The inks' contrast against the paper, as a ratio such as "15.3:1".
        assertTrue(screen.texts().any { Regex("\\d+[.,]\\d:1").matches(it) })
        open("Graphite")
        waitFor("graphite paper") { screen.texts().any { it.startsWith("\u00a72.1 Colors (Graphite") } }
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        assertEquals("graphite", app.getSharedPreferences("mono.design", 0).getString("paper_kind", null))
        open("System")
        waitFor("day") { "Day" in screen.texts() && screen.texts().any { it.endsWith("\u00b7 Day)") } }
        open("\u2039 Book")
        waitFor("the hub") { "Design catalogue" in screen.texts() }
    }
}
