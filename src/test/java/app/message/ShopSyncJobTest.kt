package app.message

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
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
import stubs.backend.ChatRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import java.net.ServerSocket

/** Device events kept while the server was out of reach go once the program starts again. */
@RunWith(RobolectricTestRunner::class)
class ShopSyncJobTest {
    private val backend = MonoBackend()
    private val app get() = ApplicationProvider.getApplicationContext<MonoApp>()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        TestKeyStore.install()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun anEventRecordedWithNoServerGoesWhenTheAppStarts() {
        // No one listens on a port just closed: the event can't be sent now and is kept.
        val closed = ServerSocket(0).use { it.localPort }
        System.setProperty("mono.server_url", "http://127.0.0.1:$closed")
        val failed = runCatching { runBlocking { app.bookServices.cardSync.recordEvent("Left the office", buildJsonObject { put("lat", JsonPrimitive(1.5)) }) } }
        assertTrue(failed.isFailure)
        System.setProperty("mono.server_url", backend.url)

        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val events = backend.part<ChatRoutes>().deviceEvents
        testing.waitFor("the kept event at the server", controller.get()) { events.isNotEmpty() }
        assertEquals(listOf("Left the office"), events.map { it.title })
        controller.end()
    }
}
