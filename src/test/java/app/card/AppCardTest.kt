package app.card

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.model2.HttpMethod
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.CardRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.tap
import testing.texts
import testing.waitFor

/** An app card in the river: its page from its connection, under its CSP; the fallback when the page can't run. */
@RunWith(RobolectricTestRunner::class)
class AppCardTest {
    private val backend = MonoBackend()
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() {
        controller?.end()
        backend.stop()
    }

    /** Signed in, [pageUri] served by the weather connection's app, a card of it on the bot's reply; the home shown. */
    private fun riverWithCard(pageUri: String, served: String = pageUri): MainActivity {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        serve(pageUri)
        backend.part<CardRoutes>().queueCard("conn_w", "forecast", buildJsonObject { put("city", "Oslo") }, "Rain in Oslo at 5.")
        if (served != pageUri) serve(served)
        runBlocking {
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = JsonObject(mapOf("text" to JsonPrimitive("weather?"))))
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    /** The weather connection's app serves its page at [uri]. */
    private fun serve(uri: String) {
        val csp = JsonObject(mapOf("connectDomains" to JsonArray(listOf(JsonPrimitive("https://api.weather.example")))))
        backend.part<CardRoutes>().addApp("ann@example.com", "conn_w", "Weather", uri, "<html><head><title>w</title></head><body>Rain at 5</body></html>", csp,
            mapOf("forecast" to { args -> buildJsonObject { put("city", (args as JsonObject)["city"]!!) } }))
    }

    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    private fun MainActivity.page() = window.decorView.webView()?.let { shadowOf(it).lastLoadDataWithBaseURL }

    @Test
    fun aCardInTheRiverShowsItsConnectionsPageUnderItsCsp() {
        val activity = riverWithCard("ui://weather/forecast.html")
        waitFor("the card's page", activity) { activity.page() != null }
        val page = activity.page()!!
        assertEquals("ui://weather/forecast.html", page.baseUrl)
        assertTrue(page.data, page.data.startsWith("<html><head><meta http-equiv=\"Content-Security-Policy\" content=\"default-src 'none';"))
        assertTrue(page.data, "connect-src https://api.weather.example;" in page.data && "frame-src 'none'" in page.data)
        assertTrue(page.data, page.data.endsWith("<title>w</title></head><body>Rain at 5</body></html>"))
    }

    /** A page with no head but a header in its body gets its policy in a head of its own, not in the body. */
    @Test
    fun aPageWithAHeaderButNoHeadGetsItsPolicyInAHead() {
        val page = CardPrompt.page("<html><body><header>Rain</header></body></html>", CspConfig(emptyList(), emptyList(), emptyList(), emptyList()))
        assertTrue(page, page.startsWith("<html><head><meta http-equiv=\"Content-Security-Policy\"") && page.endsWith("</head><body><header>Rain</header></body></html>"))
    }

    /** The card's view (ActionDispatcher2 case 7) keeps no storage or files and stays on the card's page: a link it follows doesn't load; a page that fails to load falls back. */
    @Test
    fun aCardsViewStaysOnItsPage() {
        val activity = riverWithCard("ui://weather/forecast.html")
        waitFor("the card's page", activity) { activity.page() != null }
        val web = activity.window.decorView.webView()!!
        assertTrue(!web.settings.domStorageEnabled && !web.settings.allowFileAccess && web.settings.javaScriptEnabled)
        val link = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://elsewhere.example/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        // The page failing to load sends the card to its text.
        val failed = object : android.webkit.WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_FAILED"
        }
        shadowOf(web).webViewClient.onReceivedError(web, link, failed)
        waitFor("the fallback", activity) { "Rain in Oslo at 5." in activity.texts() && activity.window.decorView.webView() == null }
    }

    /**
     * A page the connection can't serve falls back at once to the card's text, with Retry; once served, Retry shows it;
     * a page that never initializes (no bridge answer) falls back again after 8 s.
     */
    @Test
    fun aCardWhosePageDoesNotRunFallsBackToItsText() {
        val activity = riverWithCard("ui://weather/forecast.html", served = "ui://weather/old.html")
        waitFor("the fallback", activity) { "Rain in Oslo at 5." in activity.texts() && "Retry" in activity.texts() }
        assertTrue(activity.window.decorView.webView() == null)
        // The connection's 404 is the card's UnknownCardException.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("CardSession").any { it.msg == "fallback: page 404" })
        serve("ui://weather/forecast.html")
        activity.tap("Retry")
        waitFor("the page", activity) { activity.page() != null }
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS)
        waitFor("the fallback again", activity) { "Rain in Oslo at 5." in activity.texts() && activity.window.decorView.webView() == null }
    }

    /**
     * The page's JSON-RPC reaches the card's bridge: ui/initialize is answered and the initialized notice makes the card
     * live (no 8 s fallback); a tools/call reaches the connection and its result is delivered back into the page.
     */
    @Test
    fun aCardsPageTalksToItsConnectionThroughTheBridge() {
        val activity = riverWithCard("ui://weather/forecast.html")
        waitFor("the card's page", activity) { activity.page() != null }
        val web = activity.window.decorView.webView()!!
        val bridge = shadowOf(web).getJavascriptInterface("monoAppCardBridge") as app.ui.JsMessageBridge
        bridge.postMessage("""{"jsonrpc":"2.0","id":1,"method":"ui/initialize","params":{}}""")
        waitFor("the initialize answer", activity) { "protocolVersion" in shadowOf(web).lastEvaluatedJavascript.orEmpty() }
        bridge.postMessage("""{"jsonrpc":"2.0","method":"ui/notifications/initialized"}""")
        bridge.postMessage("""{"jsonrpc":"2.0","id":2,"method":"tools/call","params":{"name":"forecast","arguments":{"city":"Bergen"}}}""")
        val calls = backend.part<CardRoutes>().calls
        waitFor("the tool's answer in the page", activity) { "Bergen" in shadowOf(web).lastEvaluatedJavascript.orEmpty() }
        assertEquals(listOf(Triple("conn_w", "forecast", buildJsonObject { put("city", "Bergen") })), calls)
        assertTrue(shadowOf(web).lastEvaluatedJavascript, shadowOf(web).lastEvaluatedJavascript.startsWith("window.__monoDeliver"))
        assertTrue(shadowOf(web).lastEvaluatedJavascript, "\\\"id\\\":2" in shadowOf(web).lastEvaluatedJavascript)
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS)
        waitFor("the live page after 8 s", activity) { activity.window.decorView.webView() === web && "Rain in Oslo at 5." !in activity.texts() }
    }

    /** The live card's page and its bridge, initialized. */
    private fun liveBridge(activity: MainActivity): Pair<WebView, app.ui.JsMessageBridge> {
        waitFor("the card's page", activity) { activity.page() != null }
        val web = activity.window.decorView.webView()!!
        val bridge = shadowOf(web).getJavascriptInterface("monoAppCardBridge") as app.ui.JsMessageBridge
        bridge.postMessage("""{"jsonrpc":"2.0","method":"ui/notifications/initialized"}""")
        return web to bridge
    }

    /** What the card's page says (its content's text blocks, one a line) is the user's next line in the bot's river; nothing to say is an error result. */
    @Test
    fun aCardsMessageIsSaidInItsRiver() {
        val activity = riverWithCard("ui://weather/forecast.html")
        val (web, bridge) = liveBridge(activity)
        bridge.postMessage("""{"jsonrpc":"2.0","id":3,"method":"ui/message","params":{"role":"user","content":[{"type":"text","text":" And Bergen? "},{"type":"image"},{"type":"text","text":"tomorrow"}]}}""")
        waitFor("the line said", activity) { backend.part<stubs.backend.ChatRoutes>().turns.any { it.said == "And Bergen?\ntomorrow" } }
        bridge.postMessage("""{"jsonrpc":"2.0","id":4,"method":"ui/message","params":{"text":"  "}}""")
        waitFor("the error result", activity) { "isError" in shadowOf(web).lastEvaluatedJavascript.orEmpty() }
        assertEquals(1, backend.part<stubs.backend.ChatRoutes>().turns.count { it.said.startsWith("And Bergen") })
    }

    /** An http(s) link the page asks for opens outside the app; any other link is refused as invalid params. */
    @Test
    fun aCardOpensOnlyWebLinks() {
        val activity = riverWithCard("ui://weather/forecast.html")
        val (web, bridge) = liveBridge(activity)
        bridge.postMessage("""{"jsonrpc":"2.0","id":5,"method":"ui/open-link","params":{"url":"javascript:alert(1)"}}""")
        waitFor("the refusal", activity) { "-32602" in shadowOf(web).lastEvaluatedJavascript.orEmpty() }
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        bridge.postMessage("""{"jsonrpc":"2.0","id":6,"method":"ui/open-link","params":{"url":"https://weather.example/oslo"}}""")
        waitFor("the link opened", activity) { "\\\"id\\\":6" in shadowOf(web).lastEvaluatedJavascript.orEmpty() }
        val opened = shadowOf(activity).nextStartedActivity!!
        assertEquals(android.content.Intent.ACTION_VIEW, opened.action)
        assertEquals("https://weather.example/oslo", opened.dataString)
    }

    /** The page reads its connection's resources (one the connection doesn't hold is a server error), asks for a display mode and gives its model context. */
    @Test
    fun aCardReadsItsConnectionsResources() {
        val activity = riverWithCard("ui://weather/forecast.html")
        val (web, bridge) = liveBridge(activity)
        bridge.postMessage("""{"jsonrpc":"2.0","id":7,"method":"resources/read","params":{"uri":"ui://weather/forecast.html"}}""")
        waitFor("the resource", activity) { "Rain at 5" in shadowOf(web).lastEvaluatedJavascript.orEmpty() }
        bridge.postMessage("""{"jsonrpc":"2.0","id":8,"method":"resources/read","params":{"uri":"ui://weather/none.html"}}""")
        waitFor("the read error", activity) { "-32000" in shadowOf(web).lastEvaluatedJavascript.orEmpty() }
        bridge.postMessage("""{"jsonrpc":"2.0","id":9,"method":"ui/request-display-mode","params":{"mode":"pip"}}""")
        waitFor("the mode kept", activity) { "inline" in shadowOf(web).lastEvaluatedJavascript.orEmpty() }
        bridge.postMessage("""{"jsonrpc":"2.0","id":10,"method":"ui/request-display-mode","params":{"mode":"fullscreen"}}""")
        waitFor("the mode changed", activity) { "fullscreen" in shadowOf(web).lastEvaluatedJavascript.orEmpty() }
        // The page's model context is acknowledged with an empty result.
        bridge.postMessage("""{"jsonrpc":"2.0","id":11,"method":"ui/update-model-context","params":{"content":[{"type":"text","text":"Oslo"}]}}""")
        waitFor("the context acknowledged", activity) { "\\\"id\\\":11,\\\"result\\\":{}" in shadowOf(web).lastEvaluatedJavascript.orEmpty() }
    }
}
