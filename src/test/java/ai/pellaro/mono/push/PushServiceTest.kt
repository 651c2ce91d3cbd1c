package ai.pellaro.mono.push

import ai.pellaro.mono.MonoApp
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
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
import org.robolectric.Shadows.shadowOf
import testing.end
import testing.texts
import stubs.backend.MonoBackend
import stubs.backend.PhoneRoutes
import stubs.backend.PushRoutes
import testing.TestKeyStore

/** The push service as Firebase calls it: a device-job push runs the queued jobs, a push is shown, a handled item is told to the server. */
@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    private val backend = MonoBackend()
    private val app: MonoApp get() = ApplicationProvider.getApplicationContext()
    private val shade get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        TestKeyStore.install()
        val token = backend.signIn("ann@example.com")
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", token) }, "email") }
    }

    @After
    fun stop() = backend.stop()

    private fun push(mono: String, background: Boolean = false) = Robolectric.setupService(MonoFirebaseMessagingService::class.java)
        .onMessageReceived(RemoteMessage.Builder("mono@fcm").setData(mapOf("mono" to mono) + if (background) mapOf("background" to "1") else emptyMap()).build())

    @Test
    fun aDeviceJobPushReadsThePhonesInboxAndAnswersTheJob() {
        val job = backend.part<PhoneRoutes>().queueJob("ann@example.com", "back")
        push("""{"mono":{"kind":"device.job"}}""")
        assertTrue(synchronized(backend.lock) { backend.part<PhoneRoutes>().results.any { it.jobId == job } })
    }

    @Test
    fun aDonePushIsShownUnlessItsRiverIsOnScreen() {
        // Home shows mono's river: its done push stays quiet, scout's is shown.
        System.setProperty("mono.font_host", backend.url)
        val main = Robolectric.buildActivity(ai.pellaro.mono.MainActivity::class.java).setup()
        try {
            testing.waitFor("mono's river", main.get()) { "Contents" in main.get().texts() }
            push("""{"mono":{"kind":"done","bot":"mono"},"aps":{"alert":{"title":"Mono is done","body":"The booking is made."}}}""")
            assertTrue(shade.allNotifications.isEmpty())
            push("""{"mono":{"kind":"done","bot":"scout"},"aps":{"alert":{"title":"Scout is done","body":"The flat is found."}}}""")
            assertEquals("The flat is found.", shade.allNotifications.single().extras.getCharSequence("android.text").toString())
        } finally {
            main.end()
        }
    }

    @Test
    fun aSilentPushShowsOnlyItsKindsAndAnAnsweredChoiceTakesItsNotificationAway() {
        push("""{"mono":{"kind":"choice","choice_id":"ch1","state":"open","bot":"mono"},"aps":{"alert":{"title":"Mono asks","body":"Which day?"}}}""")
        assertEquals(1, shade.allNotifications.size)
        // A silent done is not among the kinds a background push shows.
        push("""{"mono":{"kind":"done","bot":"mono"},"aps":{"alert":"Done."}}""", background = true)
        assertEquals(1, shade.allNotifications.size)
        // Answered elsewhere: the silent push about it takes the question away.
        push("""{"mono":{"kind":"choice","choice_id":"ch1","state":"answered"},"aps":{"content-available":"1"}}""")
        assertTrue(shade.allNotifications.isEmpty())
    }

    @Test
    fun anItemHandledHereReachesTheServerAndOneRefusedWaitsForTheNextTime() = runBlocking {
        val sync = app.bookServices
        backend.failNext("POST", "/api/mono/v1/notifications/handled", stubs.backend.Fail(503, "UNAVAILABLE"))
        sync.handleLocally("card_1")
        assertTrue(backend.part<PushRoutes>().handled.isEmpty())
        // The next time the app comes to the front, the one refused goes.
        System.setProperty("mono.font_host", backend.url)
        val main = Robolectric.buildActivity(ai.pellaro.mono.MainActivity::class.java).setup()
        testing.waitFor("the refused one sent at the start", main.get()) { synchronized(backend.lock) { backend.part<PushRoutes>().handled.values.singleOrNull()?.toSet() } == setOf("card_1") }
        main.end()
        sync.handleLocally("card_2")
        // (The start's whole sync may send the refused one too, at the same time as the front does.)
        assertEquals(setOf("card_1", "card_2"), backend.part<PushRoutes>().handled.values.single().toSet())
        val sent = backend.part<PushRoutes>().handled.values.single().size
        sync.sendHandledNotifications()
        assertEquals(sent, backend.part<PushRoutes>().handled.values.single().size)
    }
}
