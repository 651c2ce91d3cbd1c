package app.ui

import ai.pellaro.mono.MonoApp
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.chat.Matter
import app.chat.Page
import app.model2.HttpMethod
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.backend.ChatRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.nodes
import testing.startAt
import testing.tap
import testing.texts
import testing.waitFor

/** The sections of a bot's river page (mono://page/bot/<id>) that its rows fill: its picks, its history crease and its links. */
@RunWith(RobolectricTestRunner::class)
class RiverSectionsTest {
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() = backend.stop()

    private fun signIn() = runBlocking {
        ApplicationProvider.getApplicationContext<MonoApp>().accountService
            .bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
    }

    @Test
    fun anAnsweredChoiceStaysAsAPickWithWhatWasPicked() {
        signIn()
        backend.part<ChatRoutes>().openChoice("ann@example.com", "Which evening?", listOf("Friday", "Saturday"), bot = "scout")
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("scout's choice", activity) { "Friday" in activity.texts() }
            // The open choice is something of the bot's on the page: the empty river's prompt stays away.
            assertTrue("Say a word to scout." !in activity.texts())
            activity.tap("Saturday")
            waitFor("the pick", activity) { "\u203a Saturday" in activity.texts() && "Friday" !in activity.texts() }
            assertTrue("Which evening?" in activity.texts())
        } finally {
            controller.end()
        }
    }

    // A screen tall enough for the whole river, so the list draws every line.
    @Config(qualifiers = "w360dp-h3000dp")
    @Test
    fun theHistoryCreaseFoldsTheEarlierDaysLines() {
        signIn()
        val routes = backend.part<ChatRoutes>()
        synchronized(backend.lock) {
            val yesterday = System.currentTimeMillis() - 26 * 60 * 60 * 1000L
            val ann = backend.accountByEmail("ann@example.com")!!
            routes.turns += ChatRoutes.Turn("turn_old", "run_old", ann, "scout", "a flat near the park",
                yesterday, emptyList()).apply { reply = "Two flats came up." }
            // Ten more of yesterday's turns: the last twenty lines stay above the crease, yesterday's among them.
            for (i in 1..10) routes.turns += ChatRoutes.Turn("turn_old$i", "run_old$i", ann, "scout", "street $i",
                yesterday + i * 1000L, emptyList()).apply { reply = "Flat $i." }
        }
        runBlocking {
            ApplicationProvider.getApplicationContext<MonoApp>().bookServices.api.requestJson(HttpMethod.POST,
                "/api/mono/v1/conversations/scout/turns", body = JsonObject(mapOf("text" to JsonPrimitive("which one is quieter"))))
        }
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("both days' lines", activity) { "Two flats came up." in activity.texts() && "You said: which one is quieter" in activity.texts() }
            activity.tap("Hide earlier")
            waitFor("the crease folded", activity) { activity.texts().any { it.startsWith("Earlier \u00b7 4") } }
            assertTrue(activity.texts().toString(), "Two flats came up." !in activity.texts() && "Flat 1." !in activity.texts() &&
                "Flat 2." in activity.texts() && "You said: which one is quieter" in activity.texts())
            activity.tap(activity.texts().first { it.startsWith("Earlier \u00b7 4") })
            waitFor("the earlier lines back", activity) { "Two flats came up." in activity.texts() }
        } finally {
            controller.end()
        }
    }

    @Test
    fun aMatterLinkInTheBotsLineOpensTheMatter() {
        signIn()
        backend.part<ChatRoutes>().queueReply("[the lease](mono://matter/m1) waits on you")
        runBlocking {
            ApplicationProvider.getApplicationContext<MonoApp>().bookServices.api.requestJson(HttpMethod.POST,
                "/api/mono/v1/conversations/scout/turns", body = JsonObject(mapOf("text" to JsonPrimitive("what's next"))))
        }
        val controller = startAt("bot/scout")
        val activity = controller.get()
        try {
            waitFor("scout's line", activity) { "the lease waits on you" in activity.texts() }
            // A finger on the link's first letter.
            val line = activity.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "the lease waits on you" } }.boundsInWindow
            val down = android.os.SystemClock.uptimeMillis()
            for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
                activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20, action, line.left + 3f, line.center.y, 0))
                ShadowLooper.idleMainLooper()
            }
            waitFor("the matter's page", activity) { activity.actionChannel.stack.lastOrNull()?.destination == Page(Matter("m1")) }
        } finally {
            controller.end()
        }
    }
}
