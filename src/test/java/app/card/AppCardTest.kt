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

    /**
     * A page the connection can't serve falls back at once to the card's text, with Retry; once served, Retry shows it;
     * a page that never initializes (no bridge answer) falls back again after 8 s.
     */
    @Test
    fun aCardWhosePageDoesNotRunFallsBackToItsText() {
        val activity = riverWithCard("ui://weather/forecast.html", served = "ui://weather/old.html")
        waitFor("the fallback", activity) { "Rain in Oslo at 5." in activity.texts() && "Retry" in activity.texts() }
        assertTrue(activity.window.decorView.webView() == null)
        serve("ui://weather/forecast.html")
        activity.tap("Retry")
        waitFor("the page", activity) { activity.page() != null }
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS)
        waitFor("the fallback again", activity) { "Rain in Oslo at 5." in activity.texts() && activity.window.decorView.webView() == null }
    }
}
