package app.ui

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.test.core.app.ApplicationProvider
import app.chat.SyncManager
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.backend.BrainRoutes
import stubs.backend.MergeRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.startAt
import testing.tap
import testing.texts
import testing.waitFor

/** C27: About you's Tastes tab shows the server's offer to make several lines one; "Make it one" merges them in the book, "Not now" drops the offer. */
@RunWith(RobolectricTestRunner::class)
class MergeOfferTest {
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
        backend.part<BrainRoutes>().serverWrite(backend.accountByEmail("ann@example.com")!!, "tastes.md", "## 喜欢\n- figs\n- fresh figs\n- tea")
        runBlocking { sync.cardsStore.performSync() }
    }

    @After
    fun stop() {
        controller?.end()
        sync.brainJob?.cancel()
        backend.stop()
    }

    @Test
    fun makeItOneMergesTheLines() {
        backend.part<MergeRoutes>().offerMerge("ann@example.com", "tastes", listOf("figs", "fresh figs"), "figs, fresh or dried")
        val activity = startAt("tastes").also { controller = it }.get()
        waitFor("the offer card", activity) { "Make it one" in activity.texts() }
        assertTrue(activity.texts().toString(), listOf("Imported notes", "2 sources", "· fresh figs", "figs, fresh or dried").all { it in activity.texts() })
        activity.tap("Make it one")
        waitFor("the merged line", activity) {
            "Make it one" !in activity.texts() && sync.brainStore.readPage("tastes.md") == "## 喜欢\n- figs, fresh or dried\n- tea"
        }
        waitFor("the page to show it", activity) { "figs, fresh or dried" in activity.texts() && "fresh figs" !in activity.texts() }
    }

    @Test
    fun notNowDropsTheOfferAndKeepsTheLines() {
        val id = backend.part<MergeRoutes>().offerMerge("ann@example.com", "tastes", listOf("figs", "fresh figs"), "figs, fresh or dried", "Figs")
        val activity = startAt("tastes").also { controller = it }.get()
        waitFor("the offer card", activity) { "Not now" in activity.texts() }
        activity.tap("Not now")
        waitFor("the card to go", activity) { "Not now" !in activity.texts() }
        assertEquals("declined", backend.part<MergeRoutes>().offers.single { it.id == id }.state)
        assertTrue(activity.texts().toString(), "fresh figs" in activity.texts())
    }
}
