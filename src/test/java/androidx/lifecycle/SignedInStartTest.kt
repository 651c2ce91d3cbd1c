package androidx.lifecycle

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.test.core.app.ApplicationProvider
import app.actions2.SignedIn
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
import testing.waitFor

/** ContentComposer's signed-in effect (q_2 kind 1), as the program runs it when it opens signed in. */
@RunWith(RobolectricTestRunner::class)
class SignedInStartTest {
    private val backend = MonoBackend()
    private lateinit var app: MonoApp

    @Before
    fun start() {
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
    fun theSignedInStartTakesTheDeviceAndListensToTheNetwork() {
        // A page written before the device was known: its op carries no device yet.
        app.bookServices.brainStore.writePage("bots/ada.md", "# Ada")
        val device = (app.accountService.session.authStateFlow.value as SignedIn).deviceId
        val controller = startAt("shelf")
        val activity: MainActivity = controller.get()
        waitFor("the connectivity callback", activity) { app.bookServices.connectivity.registered }
        assertEquals(device, app.bookServices.brainStore.getState().deviceId)
        controller.end()
    }
}
