package app.connection

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import androidx.activity.ComponentActivity
import testing.setContent
import androidx.compose.runtime.Composable
import app.chat.Gate
import app.chat.GateAccess
import app.chat.GateParticipant
import app.chat.Page
import app.chat.ScreenKey
import app.explore.ShortcutHelper
import app.ui.showConnectionAccess
import app.ui.showParticipant
import app.ui.showSearchResults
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.ConnectionsRoutes
import stubs.backend.MonoBackend
import stubs.backend.ShopRoutes
import testing.TestKeyStore
import testing.tap
import testing.uiFrame
import testing.texts

/** The access gate's pages (drawItem's Gate steps) against the stand-in: rules, one agent's access, the search, a participant. */
@RunWith(RobolectricTestRunner::class)
class GateTest {
    private val backend = MonoBackend()
    private val email = "ann@example.com"
    private val app get() = RuntimeEnvironment.getApplication() as MonoApp
    private val sync get() = app.bookServices
    private val routes get() = backend.part<ConnectionsRoutes>()
    private val reports = ArrayList<Pair<String, String?>>()
    private val opened = ArrayList<Any>()
    private lateinit var controller: org.robolectric.android.controller.ActivityController<ComponentActivity>
    private val activity get() = controller.get()
    private val others = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(email)) }, "email") }
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    }

    @After
    fun stop() {
        // The compositions end with the activity, so no frame is asked for after the looper's queue is dropped.
        (others + controller).forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun show(content: @Composable () -> Unit) = activity.setContent(content = content)

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${activity.texts()}" }
            uiFrame()
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun tapWhenShown(label: String) {
        until(label) { label in activity.texts() }
        activity.tap(label)
    }

    private val report: (String, String?) -> Unit = { text, detail -> reports += text to detail }
    private val open: (ScreenKey) -> Unit = { opened += it }

    @Test
    fun anOutboundRuleRevokedOnTheRulesPageIsGoneAtTheServer() {
        backend.part<ShopRoutes>().addRule(email, "rule_1", "email", "Dr. Lee", "clinic.example")
        show { ShortcutHelper.GateRulesContent("Outbound rules", 0f, 0f, false, sync, open, report, {}, {}) }
        until("the rule") { "Dr. Lee" in activity.texts() && "Email · web_form" in activity.texts() }
        tapWhenShown("Revoke")
        until("the revoke") { reports.isNotEmpty() }
        assertEquals("Revoked" to "Dr. Lee", reports.single())
        assertTrue(backend.part<ShopRoutes>().rules(email).isEmpty())
        until("the empty list") { "No standing permissions yet." in activity.texts() }
    }

    @Test
    fun anAskPushedAndAllowedOnItsAccessPageBecomesAnAgentWhoseWritingAndAreasChange() {
        val ask = routes.addAsk(email, "desktop")
        // The tapped push opens the ask's access page.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).putExtra("mono_push_json", """{"mono":{"kind":"agent.ask","ask_id":"$ask"}}""")).setup().also { others += it }.get()
        until("the ask's page") { main.actionChannel.stack.lastOrNull()?.destination == Page(Gate(GateAccess(ask))) }
        val step = ((main.actionChannel.stack.last().destination as Page).route as Gate).step as GateAccess
        show { showConnectionAccess(step.id, "Access", 0f, 0f, false, sync, open, report, {}, {}) }
        tapWhenShown("Allow")
        until("the allow") { reports.isNotEmpty() }
        assertEquals("Allowed" to "desktop", reports.removeAt(0))
        val agent = routes.agents.values.single()
        assertEquals(listOf("notes"), agent.areas)

        // The agent's own access page: writing on, then the area taken away; "What it did" opens its participant page.
        show { showConnectionAccess(agent.id, "Access", 0f, 0f, false, sync, open, report, {}, {}) }
        tapWhenShown("Let it write")
        until("writing") { agent.write }
        tapWhenShown("What it did")
        assertEquals(listOf<Any>(Gate(GateParticipant(agent.id))), opened)
        until("the write shows") { "It may read and write:" in activity.texts() }
        tapWhenShown("Take away")
        until("the area gone") { agent.areas.isEmpty() }
        // An id that is neither an ask nor an agent says so.
        show { showConnectionAccess("nobody", "Access", 0f, 0f, false, sync, open, report, {}, {}) }
        until("the unknown id") { "Nothing reaches your brain by this name." in activity.texts() }
    }

    @Test
    fun theSearchFindsAPlaceAndHandsOnItsLinkAndTheParticipantPageShowsTheAgent() {
        val links = ArrayList<String>()
        show { showSearchResults("Find a place", 0f, 0f, false, sync, { links += it }, {}) }
        until("the place") { "Desktop agent" in activity.texts() && "Paste the link" in activity.texts() }
        tapWhenShown("Link")
        until("the link") { links.isNotEmpty() }
        assertTrue(links.single().startsWith("https://link.example/agents/"))

        val ask = routes.addAsk(email, "notebook")
        runBlocking { sync.connectionRepository.refreshAgents(); sync.connectionRepository.createAsk(ask, true, true, listOf("notes", "days")) }
        val agent = routes.agents.values.single()
        show { showParticipant(agent.id, "Agent", 0f, 0f, false, sync, {}) }
        until("the agent") { "notebook.example" in activity.texts() && "Reads and writes notes, days" in activity.texts() }
    }
}
