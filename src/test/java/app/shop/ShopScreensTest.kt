package app.shop

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.chat.Page
import app.chat.ScreenKey
import app.chat.ShareTarget
import app.chat.ShopDeskSettings
import app.chat.ShopItem
import app.chat.ShopReferral
import app.compose.widget.ComposeHelpers
import app.explore.ShortcutHelper
import app.share.ShareSheet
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import stubs.backend.ShopRoutes
import testing.TestKeyStore
import testing.nodes
import testing.texts

/** The shop's pages that the navigation host draws for its routes, opened from their links against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShopScreensTest {
    private val backend = MonoBackend()
    private val app get() = ApplicationProvider.getApplicationContext<MonoApp>()
    private val routes get() = backend.part<ShopRoutes>()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        routes.openShop("ann@example.com", "s1", "Corner Bistro")
    }

    @After
    fun stop() {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    /** MainActivity opened on [link]: the page its route puts on top of the stack. */
    private fun open(link: String): Pair<MainActivity, ScreenKey> {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        ShadowLooper.idleMainLooper()
        return activity to (activity.actionChannel.stack.last().destination as Page).route
    }

    private fun ComponentActivity.waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${texts()}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    private fun ComponentActivity.click(label: String) {
        nodes().first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                    n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label) ||
                    n.config.getOrNull(SemanticsActions.OnClick)?.label == label)
        }.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    private fun ComponentActivity.type(text: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theDeskPageFromItsLinkTurnsTheShiftPinOn() {
        val (activity, key) = open("mono://page/shop-desk/s1")
        assertEquals(ShopDeskSettings("s1"), key)
        activity.setContent { ShortcutHelper.DeskSettingsSection((key as ShopDeskSettings).shopId, 0f, 0f, app.bookServices, {}) }
        activity.waitFor("the desk page") { "OFF" in activity.texts() && app.bookServices.shop.shops.value["s1"] != null }

        activity.click("OFF")
        activity.waitFor("the PIN field") { "0000" in activity.texts() }
        // Three digits can't be saved; the fourth makes it.
        activity.type("12a3")
        activity.click("Save")
        assertEquals(null, routes.shop("s1")!!.pin)
        activity.type("1234")
        activity.click("Save")
        activity.waitFor("the PIN at the server") { routes.shop("s1")!!.pin == "1234" }
        activity.waitFor("the saved setting") { app.bookServices.shop.shops.value["s1"]!!.desk.pinEnabled && "ON" in activity.texts() }

        // Off again: the server drops it.
        activity.click("ON")
        activity.waitFor("the PIN off at the server") { routes.shop("s1")!!.pin == null && "OFF" in activity.texts() }
    }

    @Test
    fun theReferralPagesShowTheShopsCodeAndHandItOn() {
        val (activity, key) = open("mono://page/shop-referral/s1")
        assertEquals(ShopReferral("s1"), key)
        val opened = ArrayList<ScreenKey>()
        activity.setContent {
            ShopReferralScreen("", 0f, 0f, false, app.bookServices, {}, { opened += ShopItem(it) }, { text, subject -> opened += ShareTarget(text, subject) })
        }
        activity.waitFor("the account's shop") { "Corner Bistro" in activity.texts() }
        assertTrue("0 recommended \u00b7 0 opened" in activity.texts())
        val code = routes.shop("s1")!!.referralCode
        activity.click("Show the code")
        activity.click("Share")
        assertEquals(listOf(ShopItem(code), ShareTarget("Corner Bistro recommends Shopkeep\nhttps://cards.example/pro/$code", "Corner Bistro")), opened)

        // The code's own card: its QR code stands for the link.
        activity.setContent { ShopItemScreen(code, "Corner Bistro", 0f, 0f, false) {} }
        activity.waitFor("the code's card") { activity.nodes().any { "cards.example/pro/$code" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }

        // The shop's referral card shares its picture with the link.
        activity.setContent { ComposeHelpers.ReferralCard("s1", 0f, 0f, app.bookServices) {} }
        activity.waitFor("the referral card") { "Corner Bistro recommends Shopkeep" in activity.texts() }
        activity.click("Share")
        activity.waitFor("the chooser") { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Corner Bistro recommends Shopkeep\nhttps://cards.example/pro/$code", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("image/png", sent.type)
    }

    @Test
    fun theShareSheetSendsTheTextOnAndAnEditOpensAnother() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val reshared = ArrayList<Pair<String, String>>()
        activity.setContent {
            ShareSheet.Content("See you at 8", "Dinner", "", 0f, 0f, false, app.bookServices, {}) { text, subject -> reshared += text to subject }
        }
        activity.waitFor("the sheet") { activity.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "See you at 8" } }
        activity.click("Share")
        @Suppress("DEPRECATION") val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("See you at 8" to "Dinner", sent.getStringExtra(Intent.EXTRA_TEXT) to sent.getStringExtra(Intent.EXTRA_SUBJECT))

        activity.type("See you at 9")
        activity.click("Keep the changes")
        assertEquals(listOf("See you at 9" to "Dinner"), reshared)
    }
}
