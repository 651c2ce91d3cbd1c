package app.connection

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import app.chat.Gate
import app.chat.GateAccess
import app.chat.GateParticipant
import app.chat.Page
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

/** The access gate's pages (drawItem's Gate steps) from their routes, against the stand-in: rules, an ask's and an agent's access, a participant. */
@RunWith(RobolectricTestRunner::class)
class GateTest {
    private val backend = MonoBackend()
    private val email = "ann@example.com"
    private val app get() = RuntimeEnvironment.getApplication() as MonoApp
    private val routes get() = backend.part<ConnectionsRoutes>()
    private val started = ArrayList<org.robolectric.android.controller.ActivityController<MainActivity>>()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(email)) }, "email") }
    }

    @After
    fun stop() {
        // The compositions end with the activity, so no frame is asked for after the looper's queue is dropped.
        started.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    /**
     * Starts the program with [intent] and waits until the page it opens has slid in. The activity started before
     * ends first: MainActivity is one task on the device, and a push's page goes to the one that shows.
     */
    private fun open(intent: Intent): MainActivity {
        started.forEach { it.pause().stop().destroy() }
        started.clear()
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started += it }.get()
        until("the page") { main.actionChannel.stack.lastOrNull()?.let { it.destination is Page && it.offset >= 1f } == true }
        return main
    }

    private fun open(link: String) = open(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /** Starts the program as a tap on the push of an agent's ask for [ask] does. */
    private fun pushed(ask: String) = open(Intent(Intent.ACTION_MAIN).putExtra("mono_push_json", """{"mono":{"kind":"agent.ask","ask_id":"$ask"}}"""))

    private val MainActivity.top get() = actionChannel.stack.last().destination

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${started.lastOrNull()?.get()?.texts()}" }
            uiFrame()
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun MainActivity.tapWhenShown(label: String) {
        until(label) { label in texts() }
        tap(label)
    }

    @Test
    fun anOutboundRuleRevokedOnTheRulesPageIsGoneAtTheServer() {
        backend.part<ShopRoutes>().addRule(email, "rule_1", "email", "Dr. Lee", "clinic.example")
        val main = open("mono://page/outbound-rules")
        until("the rule") { "Dr. Lee" in main.texts() && "Email · web_form" in main.texts() }
        main.tapWhenShown("Revoke")
        until("the revoke") { "Revoked · Dr. Lee" in main.texts() }
        assertTrue(backend.part<ShopRoutes>().rules(email).isEmpty())
        until("the empty list") { "No standing permissions yet." in main.texts() }
    }

    @Test
    fun anAskPushedAndAllowedOnItsAccessPageBecomesAnAgentWhoseWritingAndAreasChange() {
        val ask = routes.addAsk(email, "desktop")
        // The tapped push opens the ask's access page.
        val main = pushed(ask)
        assertEquals(Page(Gate(GateAccess(ask))), main.top)
        main.tapWhenShown("Allow")
        until("the allow") { "Allowed · desktop" in main.texts() }
        val agent = routes.agents.values.single()
        assertEquals(listOf("notes"), agent.areas)

        // The agent's own access page, from the agents page: writing on, then the area taken away; "What it did"
        // opens its participant page.
        val agents = open("mono://page/agents")
        agents.tapWhenShown("desktop")
        until("its access page") { agents.top == Page(Gate(GateAccess(agent.id))) }
        agents.tapWhenShown("Let it write")
        until("writing") { agent.write && "It may read and write:" in agents.texts() }
        agents.tapWhenShown("Take away")
        until("the area gone") { agent.areas.isEmpty() }
        agents.tapWhenShown("What it did")
        until("the participant") { agents.top == Page(Gate(GateParticipant(agent.id))) && "desktop.example" in agents.texts() }
        // A pushed id that is neither an ask nor an agent says so.
        val unknown = pushed("nobody")
        until("the unknown id") { "Nothing reaches your brain by this name." in unknown.texts() }
    }

    @Test
    fun anAgentsAskComesUpOverTheOpenAppAndIsAllowedInOneTap() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().also { started += it }.get()
        // The agent asks while the app is open: the stream tells of it, and the dialog comes up over the home.
        routes.addAsk(email, "desktop")
        until("the ask") { "desktop (desktop.example) asks to read notes" in main.texts() }
        main.tap("Allow")
        until("the answer") { routes.agents.isNotEmpty() && "An agent asks for your book" !in main.texts() }
        val agent = routes.agents.values.single()
        assertEquals("desktop" to listOf("notes"), agent.app to agent.areas)
        assertTrue(!agent.write && routes.asks.isEmpty())
    }
}
