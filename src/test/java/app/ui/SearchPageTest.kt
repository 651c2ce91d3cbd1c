package app.ui

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.chat.SyncManager
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.texts
import java.util.concurrent.TimeUnit

/** D24: the home's Search lists the recent files, finds a message thread and a note in the book, and opens the page of a hit. */
@RunWith(RobolectricTestRunner::class)
class SearchPageTest {
    private val backend = MonoBackend()
    private var controller: ActivityController<MainActivity>? = null
    private lateinit var sync: SyncManager

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        sync = app.bookServices
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        sync.brainJob?.cancel()
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val activity = controller!!.get()
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${activity.texts()}" }
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    private fun type(text: String) {
        val activity = controller!!.get()
        activity.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun searchFindsAMessageAndANoteAndOpensOne() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        sync.brainStore.writePage("threads/dentist.md", "---\noneline: with Dr. Moss\n---\n# Dentist\n## Messages\n- Moss wrote: the crown is ready on Friday")
        sync.brainStore.writePage("people/bea.md", "# Bea\n## Facts\n- lives in Lyon\n- her crown of figs won the fair")
        runBlocking { sync.fileRepository.uploadFile("# Plan".toByteArray(), "plan.md", "text/markdown")!! }
        waitFor("the home's Search") { "Search" in activity.texts() }
        activity.tap("Search")
        // The page slides in over the home; once it is in, the home (and its composer's field) is gone.
        waitFor("the search page") { "Find a person, a day, a sentence" in activity.texts() && "Search" !in activity.texts() }
        waitFor("the recent files before any words") { "Recent files" in activity.texts() && "plan.md" in activity.texts() }

        type("crown")
        waitFor("the hits") { "dentist" in activity.texts() }
        val texts = activity.texts()
        assertTrue(texts.toString(), "Threads" in texts && "People" in texts && "bea" in texts)
        assertTrue(texts.toString(), texts.any { it.contains("crown is ready") })

        type("zebra")
        waitFor("no hits") { "It's not in the book yet." in activity.texts() }

        type("crown")
        waitFor("the hits again") { "bea" in activity.texts() }
        activity.tap("bea")
        waitFor("Bea's page") { "Find a person, a day, a sentence" !in activity.texts() && activity.texts().any { it.contains("lives in Lyon") } }
        assertFalse(activity.texts().contains("It's not in the book yet."))
    }
}
