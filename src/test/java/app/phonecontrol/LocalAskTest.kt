package app.phonecontrol

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.chat.Page
import app.message.AskRoute
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import stubs.backend.PushRoutes
import testing.TestKeyStore
import testing.end
import testing.tap
import testing.texts
import testing.waitFor

/** A local ask's push opens its page: the answers its kind offers, one of which goes to the server. */
@RunWith(RobolectricTestRunner::class)
class LocalAskTest {
    private val backend = MonoBackend()
    private val email = "pat@example.com"
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(email)) }, "email") }
    }

    @After
    fun stop() {
        controller?.end()
        backend.stop()
    }

    private fun folderAsk(id: String) = backend.part<PushRoutes>().ask(email, id, buildJsonObject {
        put("ask_id", id); put("kind", "folder"); put("path", "~/Documents/Taxes"); put("access", "read"); put("subject", "Scout wants to look at a folder")
    })

    private fun push(askId: String): MainActivity {
        val intent = Intent(Intent.ACTION_MAIN).putExtra("mono_push_json", """{"mono":{"kind":"local.ask","ask_id":"$askId","bot":"scout"}}""")
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        return controller!!.get()
    }

    private fun MainActivity.top() = (actionChannel.stack.lastOrNull()?.destination as? Page)?.route

    @Test
    fun aFolderAskIsAnsweredFromItsPage() {
        val ask = folderAsk("ask-1")
        val activity = push("ask-1")
        waitFor("the ask's page", activity) { "~/Documents/Taxes" in activity.texts() }
        assertEquals(AskRoute("ask-1", "scout"), activity.top())
        assertEquals(listOf("Only this time", "Can read", "Can read and change", "Don't").map { it in activity.texts() }, List(4) { true })
        activity.tap("Can read")
        waitFor("the answer", activity) { synchronized(backend.lock) { ask.decision } == "read" && activity.top() !is AskRoute }
    }

    @Test
    fun anAskAnsweredFromItsNotificationSaysSoAndStays() {
        val ask = folderAsk("ask-2")
        synchronized(backend.lock) { ask.decision = "once" }
        val activity = push("ask-2")
        waitFor("the ask's page", activity) { "Can read" in activity.texts() }
        activity.tap("Don't")
        waitFor("the refusal", activity) { "This ask was already answered." in activity.texts() }
        assertEquals("once", synchronized(backend.lock) { ask.decision })
        assertEquals(AskRoute("ask-2", "scout"), activity.top())
    }
}
