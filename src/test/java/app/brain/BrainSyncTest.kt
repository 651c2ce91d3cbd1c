package app.brain

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.actions2.SignedIn
import app.chat.Brief
import app.chat.DayDigest
import app.chat.LinkItem
import app.chat.LocalMessage
import app.chat.Person
import app.chat.Story
import app.chat.Tonight
import app.chat.SyncManager
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BrainRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore

@RunWith(RobolectricTestRunner::class)
class BrainSyncTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = MonoBackend()
    private val email = "ann@example.com"
    private lateinit var services: SyncManager
    private var activity: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        TestKeyStore.install()
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        // Signed in with this device registered, as after a sign-in; the services object is the one MonoApp made.
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(email)) }, "email") }
        services = app.bookServices
    }

    @After
    fun tearDown() {
        activity?.pause()?.stop()?.destroy()
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        if (::services.isInitialized) services.brainJob?.cancel()
        backend.stop()
    }

    /** Another device of the account pushes [path] through the server. */
    private fun otherDeviceWrites(vararg pages: Pair<String, String>) {
        val token = backend.signIn(email)
        val device = http("POST", "/api/mono/v1/brain/devices", token, """{"public_key":"mac-key"}""")
        val id = Regex("\"device_id\":\"([^\"]+)\"").find(device)!!.groupValues[1]
        val ops = pages.mapIndexed { i, (path, text) ->
            buildJsonObject { put("op_id", "op_mac$i"); put("device_id", id); put("path", path); put("kind", "write"); put("base_rev", 0); put("text", text); put("at", "2026-05-01T08:00:00Z") }
        }
        http("POST", "/api/mono/v1/brain/roots/mono/ops", token, """{"ops":$ops}""")
    }

    private fun http(method: String, path: String, token: String, body: String): String =
        OkHttpClient().newCall(Request.Builder().url(backend.url + path).header("Authorization", "Bearer $token")
            .method(method, body.toRequestBody("application/json".toMediaType())).build()).execute().use { it.body!!.string() }

    private fun serverText(path: String): String? = synchronized(backend.lock) {
        backend.part<BrainRoutes>().root(backend.accountByEmail(email)!!, BrainClient.ROOT).docs[path]?.text
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            testing.uiFrame()
            Thread.sleep(20)
        }
    }

    @Test
    fun theAppInFrontPushesItsPagesAndPullsTheOtherDevicesPages() {
        otherDeviceWrites("people/bea.md" to "# Bea\n- met at the market")
        services.brainStore.writePage("me.md", "# Me\n- likes green tea")

        activity = Robolectric.buildActivity(MainActivity::class.java).setup()

        // The status goes back to Idle just after the last page is taken in.
        waitFor("the sync") { services.brainStore.snapshots.value.let { it.pendingPaths.isEmpty() && "people/bea.md" in it.pages } && services.cardsStore.state.value == SyncStatus.Idle }
        assertEquals("# Me\n- likes green tea", serverText("me.md"))
        assertEquals("# Bea\n- met at the market", File(context.filesDir, "MonoBook/Brain/people/bea.md").readText())

        // A page written while the app is in front goes up without another start.
        services.brainStore.writePage("days/2026-05-01.md", "## 你\n- 09:30 walked to the river")
        waitFor("the second push") { serverText("days/2026-05-01.md") != null }
    }

    @Test
    fun aWipeEmptiesTheLocalBook() {
        services.brainStore.writePage("me.md", "# Me")
        services.brainClient.open(BrainClient.ROOT, (services.api.auth.authStateFlow.value as SignedIn).deviceId)
        assertEquals(SyncStatus.Idle, runBlocking { services.cardsStore.performSync() })

        backend.part<BrainRoutes>().wipe(email, BrainClient.ROOT)
        services.brainStore.writePage("tastes.md", "- tea")

        assertEquals(SyncStatus.Wiped, runBlocking { services.cardsStore.performSync() })
        val book = services.brainStore.snapshots.value
        assertTrue(book.pages.isEmpty() && book.pendingPaths.isEmpty())
        assertTrue(File(context.filesDir, "MonoBook/Brain").list()!!.isEmpty())
    }

    @Test
    fun signedOutTheSyncStaysIdleAndKeepsThePage() {
        services.api.auth.clear()
        services.startBrainSync()
        shadowOf(Looper.getMainLooper()).idle()
        services.brainStore.writePage("me.md", "# Me")

        assertEquals(SyncStatus.Idle, runBlocking { services.cardsStore.performSync() })
        assertEquals(setOf("me.md"), services.brainStore.snapshots.value.pendingPaths)
        assertEquals(null, serverText("me.md"))
    }

    @Test
    fun aPulledDayPageShowsItsLines() {
        val today = LocalDate.now()
        otherDeviceWrites(
            "days/$today.md" to listOf(
                "## 它", "- 08:10 You slept late; the [[people/bea]] call can wait.", "- → finished the [[done/tax-return]]",
                "## 你", "- 09:30 walked to the river",
                "## 它想问", "- What made the walk good? \u2014\u2014 [[places/river]]",
                "## 你（晚上）", "- 21:00 the light",
            ).joinToString("\n"),
            "done/tax-return.md" to "---\ndate: 2026-04-30\n---\n# Tax return",
        )
        services.startBrainSync()
        waitFor("the pull") { "done/tax-return.md" in services.brainStore.snapshots.value.pages }

        val day = DayDigest(services.brainStore.snapshots.value, false, null, null, today, 4 or 8).loadDay(0)

        assertEquals(listOf(Brief::class, LocalMessage::class, Story::class, Tonight::class), day.blocks.map { it::class })
        val brief = day.blocks[0] as Brief
        assertEquals(LinkItem("bea", Person("bea")), brief.spans[1])
        val you = day.blocks[1] as LocalMessage
        assertEquals(listOf("9:30", "walked to the river", false), listOf(you.senderLabel, you.text, you.flagged))
        assertEquals(Story("days/$today.md#it1", "APR 30", "Tax return"), day.blocks[2])
        val tonight = day.blocks[3] as Tonight
        assertEquals(listOf("What made the walk good?", "the light", "21:00"), listOf(tonight.question, tonight.answer, tonight.answerAt))
    }

    @Test
    fun linesAddedConfirmedAndDroppedThroughTheAppReachTheServer() {
        otherDeviceWrites("tastes.md" to "# Tastes\n\n## Food\n- ~ likes figs\n- ~ hates olives")
        services.startBrainSync()
        waitFor("the pull") { "tastes.md" in services.brainStore.snapshots.value.pages }

        // One edit at a time, each pushed before the next (an edit made while the page's push is in flight goes up
        // later on the older revision, and the server merges it).
        val edits = listOf<() -> Unit>(
            { services.updateFieldValue("- ~ likes figs", "tastes.md") },
            { services.removeLine("- ~ hates olives", "tastes.md") },
            { services.addLine("tastes.md", "Drink", "green tea", "# Tastes") },
            { services.addLine("rhythms.md", "Mornings", "walks at seven", "# Rhythms\n\n## Mornings") },
        )
        for (edit in edits) {
            edit()
            waitFor("the push") { services.brainStore.snapshots.value.pendingPaths.isEmpty() }
        }
        assertEquals("# Tastes\n\n## Food\n- likes figs\n\n## Drink\n- green tea", serverText("tastes.md"))
        assertEquals("# Rhythms\n\n## Mornings\n- walks at seven", serverText("rhythms.md"))
    }
}
