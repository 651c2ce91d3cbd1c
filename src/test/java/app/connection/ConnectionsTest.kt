package app.connection

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.chat.Gate
import app.chat.GateAgentLink
import app.chat.GateRules
import app.chat.ConnectionsRoute
import app.chat.Connection
import app.chat.GateSearch
import app.chat.PortraitsRoute
import app.chat.Portrait as ChatPortrait
import app.chat.Page
import app.chat.Person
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
import testing.canTap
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

    /** Starts [type], the activities started before it ended first (MainActivity is one task on the device). */
    private fun <T : android.app.Activity> start(type: Class<T>, intent: Intent? = null): org.robolectric.android.controller.ActivityController<T> {
        lastFrame()
        started.clear()
        return Robolectric.buildActivity(type, intent).setup().also { started += it }
    }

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

    /** Starts the program on [link], as a tapped mono:// link does, and waits until its page has slid in. */
    private fun open(link: String): MainActivity {
        val main = start(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).get()
        until { main.actionChannel.stack.lastOrNull()?.let { it.destination is Page && it.offset >= 1f } == true }
        return main
    }

    private val MainActivity.top get() = actionChannel.stack.last().destination

    /** The next activity the page started that [matches], those before it passed over. */
    private fun MainActivity.started(matches: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        until { found = found ?: generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull(matches); found != null }
        return found!!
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
    fun aConnectionsPageTurnsAToolOnAndDeletesItOnceItHasSaidWhatStops() {
        val id = (runBlocking { repo.createConnection("calendar") } as LoadSuccess).connectionId!!
        val main = open("mono://page/connection/$id")
        until { main.texts().containsAll(listOf("Calendar", "Can read", "On", "Can write", "Off")) }
        // A switch the server refuses is put back and said.
        backend.failNext("PUT", "$API/connections/$id/tools", Fail(503, "UNAVAILABLE"))
        main.click("Off")
        until { "Couldn’t change Can write. Try again." in main.texts() && "Off" in main.texts() }
        // While the server has the switch, the switches wait for it.
        synchronized(backend.lock) {
            main.click("Off")
            until { "Off" !in main.texts() && !main.canTap("On") }
        }
        until { synchronized(backend.lock) { routes.connections[id]!!.tools["write"] } == true && "Off" !in main.texts() }
        main.click("Delete")
        until { "Removing Calendar stops 2 tools" in main.texts() }
        main.click("Delete for good")
        // The connection the page shows goes, and so does the page.
        until { routes.connectionsOf(email).none { it.id == id } && repo.state.value.connections.orEmpty().none { it.connectionId == id } && main.actionChannel.stack.none { it.destination == Page(Connection(id)) } }
    }

    @Test
    fun aGitHubConnectionsPageOpensTheAppsInstallInTheBrowser() {
        val id = synchronized(backend.lock) { ConnectionsRoutes.Conn("conn_gh", backend.accountByEmail(email)!!, routes.services[1]).also { routes.connections[it.id] = it }.id }
        val main = open("mono://page/connection/$id")
        main.click("Set it up")
        assertTrue("Install the GitHub app on your repositories" in main.texts())
        main.started { it.dataString == ConnectionsRoutes.GITHUB_INSTALL }
    }

    @Test
    fun aDeletedConnectionIsGoneAndAListThatCantBeReachedStaysAsItWas() = runBlocking {
        val id = (repo.createConnection("calendar") as LoadSuccess).connectionId!!
        assertTrue(repo.refreshMarket()!!.getEntries().any { (it as DraftRef).connectionId == id })
        repo.deleteConnection(id)
        assertEquals(LinearPoint, repo.getConnection(id))
        // A service that can't be reached: the list keeps the last copy and says it is offline.
        backend.failNext("GET", "$API/connections", Fail(503, "UNAVAILABLE"))
        repo.refreshConnections()
        assertTrue(repo.state.value.offline)
    }

    @Test
    fun theAgentsPageGivesALinkAndAnAskAllowedThereIsAnAgentUntilRevoked() {
        val ask = routes.addAsk(email, "desktop")
        val main = open("mono://page/agents")
        assertEquals(Gate(GateAgentLink), (main.top as Page).route)
        main.click("Link an agent")
        until { main.texts().any { it.startsWith("https://link.example/agents/") } && "Open the link" in main.texts() }
        // The new link is copied as the Mono agent link (ClipboardAction), and the page says so.
        val clip = main.getSystemService(android.content.ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("Mono agent link" to repo.state.value.agentLink, clip.description.label.toString() to clip.getItemAt(0).text.toString())
        assertTrue("Copied." in main.texts())
        // The link is made once and kept while it holds.
        assertEquals(repo.state.value.agentLink, runBlocking { repo.linkAgent() })
        main.click("Allow")
        until { "Reads notes" in main.texts() && "desktop asks to read notes" !in main.texts() }
        assertTrue(ask !in routes.asks)
        main.click("Revoke")
        until { routes.agents.isEmpty() && "Reads notes" !in main.texts() }
        // Where to link it: the gate's search of the places.
        main.click("Where to link it")
        until { main.top == Page(Gate(GateSearch)) && "Desktop agent" in main.texts() }
        main.click("Link")
        main.started { it.dataString.orEmpty().startsWith("https://link.example/agents/") }
    }

    @Test
    fun theConnectionsPageListsTheMarketAndConnectingAServiceOpensItsSignInInTheBrowser() {
        synchronized(backend.lock) { routes.connections.clear() }
        val controller = start(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/connections")))
        val main = controller.get()
        until { main.texts().containsAll(listOf("Nothing is connected yet.", "Calendar for your bots", "GitHub for your bots")) }
        // The calendar connects at once: it is listed, and the market no longer offers it.
        main.click("Connect")
        until { "Calendar for your bots" !in main.texts() && "Calendar" in main.texts() && "Nothing is connected yet." !in main.texts() }
        main.click("Connect")
        main.started { it.dataString.orEmpty().startsWith(backend.url + "/oauth/github?flow=") }
        // Back from the browser with the service connected: the page loads the list again.
        synchronized(backend.lock) { ConnectionsRoutes.Conn("conn_gh", backend.accountByEmail(email)!!, routes.services[1]).also { routes.connections[it.id] = it } }
        controller.pause().resume()
        until { "GitHub for your bots" !in main.texts() && main.texts().containsAll(listOf("GitHub", "Calendar")) }
        // A connection opens its page; the connect link opens this page too.
        main.click("GitHub")
        until { main.top == Page(Connection("conn_gh")) }
        assertEquals(Page(ConnectionsRoute), open("mono://page/connect").top)
    }

    @Test
    fun theOutboundRulesAreATapAwayFromTheConnectionsPage() {
        val main = open("mono://page/connections")
        main.click("Outbound rules")
        until { main.top == Page(Gate(GateRules)) && "No standing permissions yet." in main.texts() }
    }

    @Test
    fun thePortraitsListOpensAMonthWhoseTextIsRewrittenInTheApp() {
        routes.addPortrait(email, "2026-11", "A month of long walks with [[people/Bea]].")
        val main = open("mono://page/portraits")
        main.click("2026-11 · A month of long walks with [[people/Bea]].")
        until { main.top == Page(ChatPortrait("2026-11")) && main.texts().containsAll(listOf("A month of long walks with ", "Bea", ".")) }
        // The page's changes (ScreenContentLambda variant 3): again from scratch, then what's off with a note.
        main.click("Change it")
        main.click("Write it again from scratch")
        until { "Written again: A month of long walks with " in main.texts() && "Written again." in main.texts() }
        // A correction goes with its note: "Write it again" waits for one.
        main.click("Change it")
        main.click("That's not how I'd put it")
        until { "What's off?" in main.texts() }
        assertTrue(main.nodes().first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Write it again" } }
            .config.contains(SemanticsProperties.Disabled))
        main.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString("walks with [[people/Bea]]"))
        main.click("Write it again")
        until { "Rewritten: walks with " in main.texts() && "What's off?" !in main.texts() }
        // A name in the portrait opens its page.
        main.click("Bea")
        until { main.top == Page(Person("Bea")) }
        // Deleting asks first, then the month leaves the list at once.
        val page = open("mono://page/portrait/2026-11")
        page.click("Delete")
        until { "Delete the portrait of 2026-11?" in page.texts() }
        page.click("Delete it")
        until { app.bookServices.portraitRepository.state.value.portraits.none { it.month == "2026-11" } && synchronized(backend.lock) { "2026-11" !in routes.portraits } }
        // A portrait already gone counts as deleted, and a month with none says so.
        assertTrue(runBlocking { app.bookServices.portraitRepository.delete("2025-01") })
        val none = open("mono://page/portrait/2025-01")
        until { "No portrait for 2025-01." in none.texts() }
    }

    @Test
    fun aPortraitsPageIsSharedWithNamesHiddenAndSentOut() {
        routes.addPortrait(email, "2026-10", "A month with Bea.")
        val main = open("mono://page/portrait/2026-10")
        main.click("Share")
        main.click("Send it out")
        assertTrue(main.texts().containsAll(listOf("A page for", "October", "Show names of people", "Off")))
        val chooser = main.started { it.action == Intent.ACTION_CHOOSER }
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(routes.portraits["2026-10"]!!.shared, sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aPortraitDeletedWhileTheServerFailsStaysHiddenAndIsSentAgain() {
        routes.addPortrait(email, "2026-09", "September.")
        routes.addPortrait(email, "2026-08", "August.")
        val portraits = app.bookServices.portraitRepository
        val main = open("mono://page/portraits")
        backend.failNext("DELETE", "$API/brain/portraits/{month}", Fail(503, "UNAVAILABLE"))
        // Deleted on the month's page (asked first), and back to the list.
        deleteOnItsPage(main, "2026-09 · September.", "2026-09")
        // The server has answered the delete with its failure (before that, Try again would race the first delete).
        until { backend.failuresLeft("DELETE") == 0 && main.top == Page(PortraitsRoute) && "Deleting 2026-09…" in main.texts() && "2026-09 · September." !in main.texts() }
        assertTrue(synchronized(backend.lock) { "2026-09" in routes.portraits })
        main.click("Try again")
        until { "2026-09" !in routes.portraits && "Deleting 2026-09…" !in main.texts() }
        // The list is fetched again once the server has confirmed.
        until { portraits.state.value.portraits.map { it.month } == listOf("2026-08") }
    }

    @Test
    fun aSecondMonthDeletedWhileTheFirstIsUnconfirmedDeletesBoth() {
        routes.addPortrait(email, "2026-05", "May.")
        routes.addPortrait(email, "2026-04", "April.")
        val main = open("mono://page/portraits")
        backend.failNext("DELETE", "$API/brain/portraits/{month}", Fail(503, "UNAVAILABLE"))
        deleteOnItsPage(main, "2026-05 · May.", "2026-05")
        until { backend.failuresLeft("DELETE") == 0 && "Deleting 2026-05…" in main.texts() }
        deleteOnItsPage(main, "2026-04 · April.", "2026-04")
        until { synchronized(backend.lock) { "2026-05" !in routes.portraits && "2026-04" !in routes.portraits } }
    }

    /** Opens [month]'s page from its [row] in the list and deletes it there, asked first. */
    private fun deleteOnItsPage(main: MainActivity, row: String, month: String) {
        main.click(row)
        until { main.top == Page(ChatPortrait(month)) }
        main.click("Delete")
        main.click("Delete it")
    }

    @Test
    fun aPortraitRowOpenedByItsMoreButtonIsDeletedAfterItsUndoStrip() {
        routes.addPortrait(email, "2026-07", "July.")
        routes.addPortrait(email, "2026-06", "June.")
        val main = open("mono://page/portraits")
        until { "2026-07 · July." in main.texts() }
        // The row's more button: the textless tappable inside the July row (the node that offers "Delete").
        val july = main.nodes().first { n -> "2026-07 · July." in n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }.boundsInRoot.center
        val bounds = main.nodes().first { n -> n.config.getOrNull(SemanticsActions.CustomActions).orEmpty().any { it.label == "Delete" } && n.boundsInRoot.contains(july) }.boundsInRoot
        val more = main.nodes().first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
            n.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty() && bounds.contains(n.boundsInRoot.center) && n.boundsInRoot.width < bounds.width / 2 }
        more.config[SemanticsActions.OnClick].action!!.invoke()
        main.click("Delete")
        until { "Undo" in main.texts() && "2026-07 · July." !in main.texts() }
        assertTrue("2026-07" in routes.portraits)
        // After the 4 s window the month is deleted on the server.
        until { "2026-07" !in routes.portraits && "Undo" !in main.texts() && "2026-06 · June." in main.texts() }
    }

    @Test
    fun aTimeGivenAsNullOrAFractionIsNoTimeAndTheConnectionTheAgentAndTheAskStay() {
        fun json(text: String) = kotlinx.serialization.json.Json.parseToJsonElement(text) as kotlinx.serialization.json.JsonObject
        val connection = ConnectionParser.parse(json("""{"connection_id": "c1", "last_used_ms": null, "since_ms": 1.5, "trouble_since_ms": null}"""))
        assertEquals(listOf<Long?>(null, null, null), listOf(connection.lastUsedMs, connection.sinceMs, connection.troubleSinceMs))
        val agent = AgentStateParser.parseAgentState(json("""{"agent_id": "a1", "since_ms": null, "last_seen_ms": 2.5, "wrote": [{"path": "me", "line": "x", "at_ms": null}]}"""))
        assertEquals(listOf<Long?>(null, null, 0L), listOf(agent.sinceMs, agent.lastSeenMs, agent.wrote.single().atMs))
        assertEquals(0L, AgentAskParser.parseAgentAsk(json("""{"ask_id": "k1", "created_ms": null}""")).createdMs)
    }

    /** Taps the clickable node that holds [label] once it shows. */
    private fun ComponentActivity.click(label: String) {
        until { label in texts() }
        tap(label)
    }
}
