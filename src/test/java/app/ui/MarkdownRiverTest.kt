package app.ui

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.model2.HttpMethod
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.drawn
import testing.nodes
import testing.shows
import testing.tap
import testing.texts
import testing.waitFor
import java.util.concurrent.TimeUnit

/** E11: a message with markdown, a formula, an SVG and code shows them drawn in the river (the code copies); the formula reader's rules. */
@RunWith(RobolectricTestRunner::class)
class MarkdownRiverTest {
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
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        backend.stop()
    }

    /** Signs in, sends [text] as a turn to Mono and starts the program on its river. */
    private fun riverWith(text: String): MainActivity {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = JsonObject(mapOf("text" to JsonPrimitive(text))))
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    @Test
    fun aMessageWithMarkdownFormulaAndSvgIsDrawnInTheRiver() {
        val message = "# Orbits\n\nThe **energy** is \$x^2\$ here.\n\n\$\$ E = mc^2 \$\$\n\n" +
            "<svg width=\"20\" height=\"10\" viewBox=\"0 0 20 10\"><script>alert(1)</script><rect width=\"20\" height=\"10\" fill=\"#c33\"/></svg>" +
            "\n\n```kotlin\nval orbit = 1\n```"
        val activity = riverWith(message)
        val until = System.currentTimeMillis() + 10_000
        while ("Orbits" !in activity.texts()) {
            assertTrue("timed out waiting for the river", System.currentTimeMillis() < until)
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        val texts = activity.texts()
        assertTrue(texts.toString(), "E = mc²" in texts)
        assertTrue(texts.toString(), "The energy is  x²  here." in texts)
        assertFalse(texts.toString(), texts.any { it.contains("<svg") || it.contains("$$") || it.startsWith("#") })
        val pictures = activity.nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("SVG") == true }
        assertTrue("the SVG is drawn", pictures.isNotEmpty())
        // The code block's Copy puts the code on the clipboard and says so.
        activity.tap("Copy")
        ShadowLooper.idleMainLooper()
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)!!
        assertEquals("val orbit = 1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(activity.texts().toString(), "Copied" in activity.texts())
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun anSvgsPaintFindsItsGradientUnderTheGradientsNewId() {
        val message = "A leaf\n\n<svg width=\"20\" height=\"10\" viewBox=\"0 0 20 10\"><defs><linearGradient id=\"g\">" +
            "<stop offset=\"0\" stop-color=\"#33cc33\"/><stop offset=\"1\" stop-color=\"#33cc33\"/></linearGradient></defs>" +
            "<rect width=\"20\" height=\"10\" fill=\"url(#g)\"/></svg>"
        val activity = riverWith(message)
        // The sanitizer renames the gradient's id; the rect's fill follows it, so the leaf is drawn green.
        waitFor("the green leaf", activity) { "A leaf" in activity.texts() && activity.drawn().shows(0xFF33CC33.toInt()) }
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun aTableWiderThanTheRiverFadesAtItsRightEdge() {
        val wide = "W".repeat(80)
        val activity = riverWith("| Flat | Street |\n|---|---|\n| one | $wide |")
        waitFor("the table", activity) { activity.texts().any { wide in it } }
        // The cell, cut at the table's right edge: there the column a pixel or two in is the sheet's fade, the cell's
        // letters under it hardly showing.
        fun roots(v: android.view.View): List<androidx.compose.ui.platform.ViewRootForTest> =
            if (v is androidx.compose.ui.platform.ViewRootForTest) listOf(v) else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        fun all(n: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        val cell = roots(activity.window.decorView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == wide } }.boundsInWindow
        val picture = activity.drawn()
        val x = cell.right.toInt() - 2
        val light = (cell.top.toInt() until cell.bottom.toInt()).map { y ->
            val c = picture.getPixel(x, y)
            (android.graphics.Color.red(c) + android.graphics.Color.green(c) + android.graphics.Color.blue(c)) / 3
        }
        assertTrue(light.toString(), light.max() - light.min() < 60)
    }

    @Test
    fun formulasReadAsTheirUnicodeForms() {
        fun plain(tex: String) = MathSymbols.toPlainText(MathSymbols.parseExpression(tex))
        assertEquals("(a + b)/2", plain("\\frac{a+b}{2}"))
        // A limit with a character that has no subscript form (here the spaces around "=") keeps the _( ) form.
        assertEquals("∑_(i = 1)ⁿxᵢ", plain("\\sum_{i=1}^{n} x_i"))
        assertEquals("³√(x)", plain("\\sqrt[3]{x}"))
        assertEquals("(1, 0; 0, 1)", plain("\\begin{pmatrix} 1 & 0 \\\\ 0 & 1 \\end{pmatrix}"))
        assertEquals("x^(y + 1)", plain("x^{y+1}"))
        assertEquals("", plain("   "))
        // An arrow inside delimiters, a matrix inside one of the same name and a double dot.
        assertEquals("(a → b) + 1", plain("\\left( a \\rightarrow b \\right) + 1"))
        assertEquals("a, b; c, d, e; f, g", plain("\\begin{matrix} \\begin{matrix} a & b \\\\ c & d \\end{matrix} & e \\\\ f & g \\end{matrix}"))
        assertEquals("x\u0308", plain("\\ddot{x}"))
    }

    @Test
    fun anSvgThatCannotBeReadIsNotDrawn() {
        assertNull(renderSvgToBitmap(100, "<svg", 100))
        assertEquals(100, renderSvgToBitmap(100, "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 10 20\"><rect width=\"10\" height=\"20\"/></svg>", 120)!!.width)
    }
}
