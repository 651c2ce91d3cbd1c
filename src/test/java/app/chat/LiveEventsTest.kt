package app.chat

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.app.NotificationManager
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.test.core.app.ApplicationProvider
import app.actions2.SignedIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.add
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.ChatRoutes
import stubs.backend.ConnectionsRoutes
import stubs.backend.MonoBackend
import stubs.backend.WalletRoutes
import stubs.backend.WorksRoutes
import testing.TestKeyStore
import testing.startAt
import testing.texts

/**
 * The live event stream from the start: an item handled elsewhere drops its notification, a follow's run shows, the cursor
 * is kept; what changed at the server shows on its open page.
 */
@RunWith(RobolectricTestRunner::class)
class LiveEventsTest {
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

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    @Test
    fun eventsOfTheAccountReachTheRunningApp() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", token) }, "email") }
        val shade = shadowOf(app.getSystemService(NotificationManager::class.java))
        NotificationManagerCompat.from(app).createNotificationChannel(NotificationChannelCompat.Builder("mono_inbound", NotificationManagerCompat.IMPORTANCE_HIGH).setName("in").build())
        NotificationManagerCompat.from(app).notify("card_9", "card_9".hashCode(),
            NotificationCompat.Builder(app, "mono_inbound").setSmallIcon(ai.pellaro.mono.R.drawable.ic_mono_notification).setContentText("Bea wrote").build())
        Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }
        val sync = app.bookServices

        backend.emit("ann@example.com", "handled", buildJsonObject { putJsonArray("ids") { add("card_9") } })
        waitFor("the handled notification to go") { shade.allNotifications.isEmpty() }

        // The cursor follows the stream; an event missing what it needs is passed over.
        val device = (sync.api.auth.authStateFlow.value as SignedIn).deviceId
        assertTrue(sync.prefs.getInt("mono.events.after.$device", 0) > 0)
        backend.emit("ann@example.com", "wake_started", buildJsonObject { put("bot", "mono"); put("follow_id", "f0") })
        backend.emit("ann@example.com", "wake_started", buildJsonObject { put("bot", "mono"); put("follow_id", "f1"); put("run_id", "r1"); put("kind", "daily") })
        waitFor("the follow's run") { sync.analytics.states.value.wakesByRun["r1"]?.followId == "f1" }
        assertEquals(listOf("r1"), sync.analytics.states.value.wakesByRun.keys.toList())
    }

    @Test
    fun aChoiceAWorkASpendAndAConnectionMadeAtTheServerShowOnTheirOpenPages() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", token) }, "email") }
        val ann = backend.accountByEmail("ann@example.com")!!
        // Each page has read what it shows before the change is made; only the change's event can bring it. The home
        // river comes last, once the start's own reads are over.
        listOf<Triple<String?, String, () -> String>>(
            Triple("works", "works/home", { backend.part<WorksRoutes>().draft("ann@example.com", "Tiles"); "Tiles · draft" }),
            Triple("wallet", "wallet", { backend.part<WalletRoutes>().addSpend(ann, "Corner Shop", "bread", 450); "Spends" }),
            Triple("connections", "connections", { backend.part<ConnectionsRoutes>().connect("ann@example.com", "calendar"); "Calendar" }),
            Triple(null, "choices", { backend.part<ChatRoutes>().openChoice("ann@example.com", "Which evening?", listOf("Friday")); "Which evening?" }),
        ).forEach { (page, read, change) ->
            val before = backend.answered("GET", "/api/mono/v1/$read")
            val screen = (page?.let { startAt(it) } ?: Robolectric.buildActivity(MainActivity::class.java).setup()).also { started += it }.get()
            testing.waitFor("the $page page's read", screen) { backend.answered("GET", "/api/mono/v1/$read") > before }
            val shown = change()
            testing.waitFor(shown, screen) { shown in screen.texts() }
        }
    }
}
