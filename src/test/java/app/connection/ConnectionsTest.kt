package app.connection

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import testing.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.chat.Gate
import app.chat.GateAgentLink
import app.chat.GateRules
import app.chat.ConnectionsRoute
import app.chat.Page
import app.chat.Person
import app.chat.ScreenKey
import app.explore.ConnectionsContent
import app.portrait.PortraitScreen
import app.portrait.PortraitsScreen
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.API
import stubs.backend.ConnectionsRoutes
import stubs.backend.Fail
import stubs.backend.MonoBackend
import org.robolectric.Shadows.shadowOf
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.uiFrame
import testing.texts

/** Connections, agents and portraits through the app's services object, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectionsTest {
    companion object {
        private val backend = MonoBackend()

        @BeforeClass
        @JvmStatic
        fun device() {
            backend.start()
            System.setProperty("mono.server_url", backend.url)
            System.setProperty("mono.font_host", backend.url)
            TestKeyStore.install()
        }

        @AfterClass
        @JvmStatic
        fun off() = backend.stop()
    }

    private val email = "ann@example.com"
    private val app get() = RuntimeEnvironment.getApplication() as MonoApp
    private val routes get() = backend.part<ConnectionsRoutes>()
    private val repo get() = app.bookServices.connectionRepository

    @Before
    fun signIn() = runBlocking {
        app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(email)) }, "email")
    }

    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    private fun <T : android.app.Activity> start(type: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent).setup().also { started += it }

    /** Ends the activities, then lets the last frame run: one left scheduled would hold up the next test's compositions. */
    @After
    fun lastFrame() {
        started.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    /** Waits (running the main looper) until [done] holds. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            uiFrame()
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue("on screen: " + (started.lastOrNull()?.get() as? ComponentActivity)?.texts(), done())
    }

    @Test
    fun aSignInRedirectHandedToMainActivityFinishesTheFlowAtTheServer() {
        val flow = runBlocking { repo.createConnection("github") } as NeedsBrowser
        val finish = routes.finishCodeOf(flow.flowId)!!
        start(
            MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("mono://connections?result=ready&finish=$finish&flow_id=${flow.flowId}")),
        )
        until { routes.connectionsOf(email).any { it.service.id == "github" } }
        until { repo.state.value.connections.orEmpty().any { it.service.service == "github" } }
    }

    @Test
    fun aRedirectForAnotherFlowOrAReplayIsRefused() = runBlocking {
        val flow = repo.createConnection("github") as NeedsBrowser
        val finish = routes.finishCodeOf(flow.flowId)!!
        assertFalse(repo.handleRedirect("mono://connections?result=ready&finish=$finish&flow_id=other"))
        assertFalse(repo.handleRedirect("mono://connections?result=cancelled&finish=$finish"))
        assertTrue(repo.handleRedirect("mono://connections?result=ready&finish=$finish&flow_id=${flow.flowId}"))
        assertFalse(repo.handleRedirect("mono://connections?result=ready&finish=$finish&flow_id=${flow.flowId}"))
    }

    @Test
    fun aConnectionsToolsImpactAndDelete() = runBlocking {
        val added = repo.createConnection("calendar") as LoadSuccess
        val id = added.connectionId!!
        assertTrue(repo.refreshMarket()!!.getEntries().any { (it as DraftRef).connectionId == id })
        val found = repo.getConnection(id) as Found
        assertEquals(listOf(true, false), (found.tools as List<*>).map { (it as ConnectionTool).on })
        assertTrue(repo.setToolEnabled(id, "write", true))
        assertTrue(((repo.getConnection(id) as Found).tools as List<*>).all { (it as ConnectionTool).on })
        assertEquals("Removing Calendar stops 2 tools", repo.getImpact(id))
        repo.deleteConnection(id)
        assertEquals(LinearPoint, repo.getConnection(id))
        assertTrue(repo.state.value.connections.orEmpty().none { it.connectionId == id })
        // A service that can't be reached: the list keeps the last copy and says it is offline.
        backend.failNext("GET", "$API/connections", Fail(503, "UNAVAILABLE"))
        repo.refreshConnections()
        assertTrue(repo.state.value.offline)
    }

    @Test
    fun anAllowedAskBecomesALinkedAgentUntilRevoked() = runBlocking {
        val ask = routes.addAsk(email, "desktop")
        repo.refreshAgents()
        assertEquals(listOf(ask), repo.state.value.asks.map { it.askId })
        assertTrue(repo.createAsk(ask, true, true, listOf("notes")))
        val agent = repo.state.value.agents.single()
        assertTrue(agent.write)
        assertTrue(repo.state.value.asks.isEmpty())
        repo.revokeAgent(agent.agentId)
        assertTrue(repo.state.value.agents.isEmpty())
        // The link is made once and kept while it holds.
        val link = repo.linkAgent()!!
        assertEquals(link, repo.linkAgent())
    }

    @Test
    fun theConnectionsPageListsTheMarketAndConnectingAServiceOpensItsSignInInTheBrowser() {
        synchronized(backend.lock) { routes.connections.clear() }
        val opened = ArrayList<ScreenKey>()
        val controller = start(ComponentActivity::class.java)
        val activity = controller.get()
        activity.setContent { ConnectionsContent("Connections", 0f, 0f, false, repo, {}, { opened += it }) }
        until { activity.texts().containsAll(listOf("Nothing is connected yet.", "Calendar for your bots", "GitHub for your bots")) }
        // The calendar connects at once: it is listed, and the market no longer offers it.
        activity.click("Connect")
        until { "Calendar for your bots" !in activity.texts() && "Calendar" in activity.texts() && "Nothing is connected yet." !in activity.texts() }
        activity.click("Connect")
        until { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith(backend.url + "/oauth/github?flow="))
        // Back from the browser with the service connected: the page loads the list again.
        synchronized(backend.lock) { ConnectionsRoutes.Conn("conn_gh", backend.accountByEmail(email)!!, routes.services[1]).also { routes.connections[it.id] = it } }
        controller.pause().resume()
        until { "GitHub for your bots" !in activity.texts() && activity.texts().containsAll(listOf("GitHub", "Calendar")) }
        // The gate's pages are a tap away.
        activity.click("Outbound rules")
        activity.click("Agents")
        assertEquals(listOf(Gate(GateRules), Gate(GateAgentLink)), opened)
    }

    @Test
    fun theAgentsAndConnectLinksOpenTheGatesAgentStepAndTheConnectionsPage() {
        fun opened(link: String) = start(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).get().actionChannel.stack.map { it.destination }
        assertEquals(listOf(Page(Gate(GateAgentLink))), opened("mono://page/agents"))
        assertEquals(listOf(Page(ConnectionsRoute)), opened("mono://page/connect"))
    }

    @Test
    fun aPortraitRewrittenInTheAppShowsTheNewText() {
        routes.addPortrait(email, "2026-11", "A month of long walks with [[people/Bea]].")
        val portraits = app.bookServices.portraitRepository
        val opened = ArrayList<ScreenKey>()
        val activity = start(ComponentActivity::class.java).get()
        activity.setContent { PortraitScreen("2026-11", "November", 0f, 0f, false, portraits, {}, { opened += it }) }
        until { activity.texts().containsAll(listOf("A month of long walks with ", "Bea", ".")) }
        activity.click("Again")
        until { "Written again: A month of long walks with " in activity.texts() && "Written again." in activity.texts() }
        // A correction goes with its note: a blank one sends nothing and the note stays open.
        activity.click("Correct")
        activity.click("Write it again")
        assertTrue("What's off?" in activity.texts())
        activity.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString("walks with [[people/Bea]]"))
        activity.click("Write it again")
        until { "Rewritten: walks with " in activity.texts() && "What's off?" !in activity.texts() }
        // A name in the portrait opens its page.
        activity.click("Bea")
        assertEquals(listOf<ScreenKey>(Person("Bea")), opened)
        // A portrait already gone counts as deleted.
        assertTrue(runBlocking { portraits.delete("2025-01") })
    }

    @Test
    fun aPortraitsPageIsSharedWithNamesHiddenAndSentOut() {
        routes.addPortrait(email, "2026-10", "A month with Bea.")
        val activity = start(ComponentActivity::class.java).get()
        activity.setContent { PortraitScreen("2026-10", "Portrait", 0f, 0f, false, app.bookServices.portraitRepository, {}, {}) }
        activity.click("Share")
        activity.click("Send it out")
        assertTrue(activity.texts().containsAll(listOf("A page for", "October", "Show names of people", "Off")))
        val chooser = shadowOf(activity).nextStartedActivity
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(routes.portraits["2026-10"]!!.shared, sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aPortraitDeletedWhileTheServerFailsStaysHiddenAndIsSentAgain() {
        routes.addPortrait(email, "2026-09", "September.")
        routes.addPortrait(email, "2026-08", "August.")
        val portraits = app.bookServices.portraitRepository
        val activity = start(ComponentActivity::class.java).get()
        // The month's page, and back from it the list.
        var month by mutableStateOf("2026-09")
        activity.setContent {
            if (month.isEmpty()) PortraitsScreen("Portraits", 0f, 0f, false, portraits, {}, {})
            else PortraitScreen(month, "Portrait", 0f, 0f, false, portraits, { month = "" }, {})
        }
        backend.failNext("DELETE", "$API/brain/portraits/{month}", Fail(503, "UNAVAILABLE"))
        activity.click("Delete")
        until { "Deleting 2026-09…" in activity.texts() && "2026-09 · September." !in activity.texts() }
        assertTrue("2026-09" in routes.portraits)
        activity.click("Try again")
        until { "2026-09" !in routes.portraits && "Deleting 2026-09…" !in activity.texts() }
        // The list is fetched again once the server has confirmed.
        until { portraits.state.value.portraits.map { it.month } == listOf("2026-08") }
    }

    /** Taps the clickable node that holds [label] once it shows. */
    private fun ComponentActivity.click(label: String) {
        until { label in texts() }
        tap(label)
    }
}
