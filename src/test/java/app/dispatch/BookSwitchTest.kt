package app.dispatch

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.startAt
import testing.tap
import testing.texts
import testing.waitFor

/** E08: taking a book on the shelf runs the book switch's sync (bookSyncCoroutine) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BookSwitchTest {
    private val backend = MonoBackend()
    private lateinit var app: MonoApp

    @Before
    fun start() {
        testing.forgetFileProviderRoots()
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        app = ApplicationProvider.getApplicationContext()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
    }

    @After
    fun stop() {
        app.bookServices.brainJob?.cancel()
        backend.stop()
    }

    @Test
    fun takingABookSendsThePushTokenAgainAndReadsTheAccount() {
        // A token that Firebase handed over while the device had no session yet, so it never reached the server.
        app.getSharedPreferences("mono.push.prefs", Context.MODE_PRIVATE).edit().putString("fcm_token", "tok-1").commit()
        app.bookServices.brainStore.writePage("bots/ada.md", "---\nname: Ada\n---\n# Ada")
        val controller = startAt("shelf")
        val activity: MainActivity = controller.get()
        waitFor("the shelf", activity) { "Ada" in activity.texts() }
        activity.tap("Ada")
        waitFor("the account read", activity) { app.bookServices.accountFacts.value.thinking != null }
        waitFor("the token sent", activity) { backend.state.devices.values.any { it.pushToken == "tok-1" } }
        assertEquals("ada", app.bookServices.selectedBotId.value)
        controller.end()
    }
}
