package app.connection

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import app.paint.BookPaperScheme
import app.paint.FontSelector
import app.paint.PaperKindParser
import app.paint.Springs
import app.portrait.PortraitScreen
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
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
import testing.TestKeyStore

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

    /** Waits (running the main looper) until [done] holds. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun aSignInRedirectHandedToMainActivityFinishesTheFlowAtTheServer() {
        val flow = runBlocking { repo.createConnection("github") } as NeedsBrowser
        val finish = routes.finishCodeOf(flow.flowId)!!
        Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("mono://connections?result=ready&finish=$finish&flow_id=${flow.flowId}")),
        ).setup()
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
    fun aPortraitRewrittenInTheAppShowsTheNewText() {
        routes.addPortrait(email, "2026-11", "A month of long walks.")
        val portraits = app.bookServices.portraitRepository
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val paper = PaperKindParser.findKindByKey(null)
        activity.setContent {
            CompositionLocalProvider(Springs.fastSpring provides BookPaperScheme(paper, false, FontSelector.pick(paper, false))) {
                PortraitScreen("2026-11", "November", 0f, 0f, false, portraits, {}, {})
            }
        }
        until { "A month of long walks." in activity.screenText() }
        activity.click("Again")
        until { "Written again: A month of long walks." in activity.screenText() }
        // A portrait already gone counts as deleted.
        assertTrue(runBlocking { portraits.delete("2025-01") })
    }

    private fun ComponentActivity.roots(): List<ViewRootForTest> {
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.children?.flatMap(::roots)?.toList().orEmpty()
        return roots(window.decorView)
    }

    private fun ComponentActivity.nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach(::walk)
        }
        roots().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun ComponentActivity.screenText(): List<String> =
        nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the clickable node that holds [label] (or whose child does). */
    private fun ComponentActivity.click(label: String) {
        val node = nodes().first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (listOf(n) + n.children).any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
