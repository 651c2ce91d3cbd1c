package app.shop

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import testing.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.chat.Page
import app.chat.Referral
import app.chat.ScreenKey
import app.chat.ShareTarget
import app.chat.ShopDeskSettings
import app.chat.ShopHome
import app.chat.ShopOpenRoute
import app.chat.ShopReferral
import app.chat.ShopShareRoute
import app.message.ShopCardRoute
import app.share.ShareSheet
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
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
import stubs.billing.PlayBilling
import stubs.backend.ShopRoutes
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.texts

/** The shop's pages that the navigation host draws for its routes, opened from their links against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShopScreensTest {
    private val backend = MonoBackend()
    private val app get() = ApplicationProvider.getApplicationContext<MonoApp>()
    private val routes get() = backend.part<ShopRoutes>()

    @Before
    fun start() {
        testing.forgetFileProviderRoots()
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        routes.openShop("ann@example.com", "s1", "Corner Bistro")
    }

    @After
    fun stop() {
        // Lets the pages' last frames and toasts run out: a frame left scheduled when the test ends is dropped with
        // the looper's queue, and the next test's compositions would wait for it.
        activities.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        backend.stop()
    }

    private val activities = ArrayList<org.robolectric.android.controller.ActivityController<out ComponentActivity>>()

    /** MainActivity opened on [link]: the page its route puts on top of the stack. */
    private fun open(link: String): Pair<MainActivity, ScreenKey> {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().also { activities += it }.get()
        ShadowLooper.idleMainLooper()
        return activity to (activity.actionChannel.stack.last().destination as Page).route
    }

    /** The route of the page on top of MainActivity's stack. */
    private fun MainActivity.top(): ScreenKey = (actionChannel.stack.last().destination as Page).route

    private fun ComponentActivity.waitFor(what: String, seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${texts()}" }
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    /** Clicks what shows [label]; the last such node, so a dialog's button wins over the page under it. */
    private fun ComponentActivity.click(label: String) {
        nodes().last { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                    n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label) ||
                    n.config.getOrNull(SemanticsActions.OnClick)?.label == label)
        }.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** Types into the text field [field] (from the first), or into the last one. */
    private fun ComponentActivity.type(text: String, field: Int = -1) {
        val fields = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        (if (field < 0) fields.last() else fields[field]).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theDeskPageFromItsLinkTurnsTheShiftPinOn() {
        val (activity, key) = open("mono://page/shop-desk/s1")
        assertEquals(ShopDeskSettings("s1"), key)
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
    fun aShopLinkOpensTheShopWithTheHostsOpenCardsAndALinkToNoShopOpensNone() {
        routes.addCard("s1", buildJsonObject { put("card_id", "c1"); put("card_kind", "shop_confirm"); put("role", "host"); put("guest", "Bea") })
        routes.addCard("s1", buildJsonObject { put("card_id", "c2"); put("card_kind", "shop_confirm"); put("role", "guest"); put("guest", "Cy") })
        val (activity, key) = open("mono://page/shop/s1")
        assertEquals(ShopHome("s1"), key)
        activity.waitFor("the shop and its host's card") { "Corner Bistro" in activity.texts() && "c1" in app.bookServices.shop.cards.value }
        assertTrue("c2" !in app.bookServices.shop.cards.value)

        // A link to a shop the account hasn't: no shop, so its cards aren't asked.
        assertEquals(null, runBlocking { app.bookServices.shop.open("s9", "host") })
    }

    @Test
    fun theShopHomeFromItsLinkPausesSavesTheGuardAndTakesARepCode() {
        routes.repCode("PRO-7", "Harbor Partners", "Dee", "HP-7")
        val (activity, key) = open("mono://page/shop/s1")
        assertEquals(ShopHome("s1"), key)
        activity.waitFor("the shop") { "Corner Bistro" in activity.texts() && "Pause shop" in activity.texts() }

        activity.click("Pause shop")
        activity.waitFor("the shop paused") { routes.shop("s1")!!.status == "paused" && "Resume shop" in activity.texts() }
        activity.click("Resume shop")
        activity.waitFor("the shop running again") { routes.shop("s1")!!.status == "active" && "Pause shop" in activity.texts() }

        // The guard: its own share of 3 a night, on weekends.
        activity.click("No double bookings")
        activity.click("Its own share")
        // The first commit's guard sheet (ScreenContentLambda variant 4): the share's line and its stepper.
        activity.waitFor("the share's line") { "It only sells 3 a night, then stops." in activity.texts() }
        activity.click("weekend")
        activity.click("Save")
        activity.waitFor("the guard at the server") { routes.shop("s1")!!.guardMode == "quota_pool" && routes.shop("s1")!!.window == "weekend" }
        assertEquals(3, routes.shop("s1")!!.quotaPerNight)

        // A wrong code is refused; the rep's code attaches.
        activity.click("Enter it")
        activity.type("NOPE")
        activity.click("Enter it")
        activity.waitFor("the refusal") { "That code isn't right." in activity.texts() }
        activity.click("Enter it")
        activity.type("PRO-7")
        activity.click("Enter it")
        activity.waitFor("the rep's line") { "Harbor Partners \u00b7 Dee \u00b7 HP-7" in activity.texts() }

        activity.click("Recommend to a neighbor")
        assertEquals(ShopReferral("s1"), activity.top())
    }

    @Test
    fun theShopHomeListsTheHostsOpenCardsAndAnsweringOneReachesTheServer() {
        routes.addCard("s1", buildJsonObject {
            put("card_id", "c7"); put("card_kind", "shop_confirm"); put("role", "host"); put("guest", "Dee"); put("money_involved", false); put("over_authority", JsonNull)
            put("unit", buildJsonObject { put("date", "2026-05-03"); put("party", 2) })
        })
        val (activity, _) = open("mono://page/shop/s1")
        activity.waitFor("the host's card on the home") { "Dee" in activity.texts() && "Available" in activity.texts() }
        activity.click("Available")
        activity.waitFor("the booking confirmed") { routes.card("s1", "c7")!!["state"]?.jsonPrimitive?.content == "confirmed" && "Dee" !in activity.texts() }
    }

    @Test
    fun aHeldBackMessageOnTheShopHomeGoesOutAsItsEditedCleanVersion() {
        routes.addCard("s1", buildJsonObject {
            put("card_id", "b1"); put("card_kind", "outbound_block"); put("role", "host"); put("category", "purchase_cost"); put("destination", "email")
            put("excerpt", "We pay 4.20 a kilo, can you beat it?"); put("strike_ranges", kotlinx.serialization.json.buildJsonArray {
                add(kotlinx.serialization.json.buildJsonArray { add(JsonPrimitive(7)); add(JsonPrimitive(11)) })
            })
            put("clean_version", "Can you beat your last price?"); put("clean_subject", "Tomatoes")
            put("recipient", buildJsonObject { put("handle", "green@farm.example") })
        })
        val (activity, _) = open("mono://page/shop/s1")
        // The block card is drawn by its panel (ComposeScreenLambda case 2, through the home's kindCard).
        activity.waitFor("the held message") { "Held before it went out" in activity.texts() && "Can you beat your last price?" in activity.texts() }
        activity.click("Edit")
        // The panel's two fields, the subject's and the text's, found by what they hold.
        fun field(holding: String) = activity.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
            .indexOfFirst { it.config.getOrNull(SemanticsProperties.EditableText)?.text == holding }
        activity.type("Tomato prices", field("Tomatoes"))
        activity.type("Can you beat 3.40?", field("Can you beat your last price?"))
        activity.click("Send the clean version")
        activity.waitFor("the clean version sent") { routes.card("s1", "b1")!!["state"]?.jsonPrimitive?.content == "sent" && "Held before it went out" !in activity.texts() }
        val sent = routes.card("s1", "b1")!!
        assertEquals("Can you beat 3.40?" to "Tomato prices", sent["sent_text"]?.jsonPrimitive?.content to sent["sent_subject"]?.jsonPrimitive?.content)
    }

    @Test
    fun theFrontDeskLinkIsCopiedTurnedOffAndTheOldOneCanComeBack() {
        val (activity, _) = open("mono://page/shop/s1")
        activity.waitFor("the shop") { "Copy" in activity.texts() }
        val before = routes.shop("s1")!!.deskToken

        activity.click("Copy")
        activity.waitFor("the copied link") { "Link copied" in activity.texts() }
        val clip = (activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        assertEquals("https://checkout.stub.invalid/desk/s1/$before", clip.getItemAt(0).text.toString())

        activity.click("Reset")
        activity.click("Turn it off")
        activity.waitFor("the link turned off") { routes.shop("s1")!!.deskToken != before && "Old link turned off" in activity.texts() }
        activity.click("Undo")
        activity.waitFor("the old link back") { routes.shop("s1")!!.deskToken == before }
    }

    @Test
    fun theShareLedgerFromItsLinkOffersOnlyAKnownPayoutPage() {
        routes.addLedgerEntry("s1", "l1", "2026-04-02", "referral", 1250, "cleared")
        val (activity, key) = open("mono://page/shop-share/s1")
        assertEquals(ShopShareRoute("s1"), key)
        activity.waitFor("the ledger") { "$12.50" in activity.texts() && "2026-04-02 \u00b7 cleared" in activity.texts() }
        // The stand-in's payout page is on no payout host: nothing to withdraw through.
        assertTrue(activity.nodes().none { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Withdraw via Stripe Connect" } })

        routes.shop("s1")!!.payoutUrl = "https://connect.stripe.com/express/acct_1"
        val (again, _) = open("mono://page/shop-share/s1")
        again.waitFor("the payout button") { "Withdraw via Stripe Connect" in again.texts() }
        again.click("Withdraw via Stripe Connect")
        assertEquals(Uri.parse("https://connect.stripe.com/express/acct_1"), shadowOf(again).nextStartedActivity.data)
    }

    @Test
    fun openingAShopFromItsLinkStaysUnpaidUntilPlayAndMonoConfirmThePurchase() {
        val (activity, key) = open("mono://page/shop-open")
        assertEquals(ShopOpenRoute, key)
        val top = { activity.top() }
        activity.waitFor("the kinds") { "hotel" in activity.texts() }
        activity.click("hotel")
        activity.type("Ann Lee", 0)
        activity.type("Harbor Inn", 1)
        fun open(): String {
            activity.click("Open with Google Play")
            activity.waitFor("the outcome") { top() != ShopOpenRoute || activity.texts().any { it.endsWith("through.") || it.endsWith("purchase.") } }
            return activity.texts().firstOrNull { it.endsWith("through.") || it.endsWith("purchase.") }.orEmpty()
        }
        // Billing answers unpaid; a token Play gave that Mono can't verify opens nothing either.
        assertEquals("The purchase didn't go through.", open())
        PlayBilling.pay("shop.plus", "tok-9")
        assertEquals("Google Play didn't confirm the purchase.", open())
        assertEquals(ShopOpenRoute, top())

        PlayBilling.pay("shop.plus", "tok-9")
        routes.purchase("ann@example.com", "tok-9")
        open()
        val shopId = (top() as ShopHome).id
        val shop = app.bookServices.shop.shops.value.getValue(shopId)
        assertEquals(listOf("Harbor Inn", "hotel", "trial"), listOf(shop.profile.displayName, shop.entitlement.businessKind, shop.entitlement.status))
    }

    @Test
    fun theReferralPagesShowTheShopsCodeAndHandItOn() {
        val (activity, key) = open("mono://page/shop-referral/s1")
        assertEquals(ShopReferral("s1"), key)
        activity.waitFor("the account's shop") { "Corner Bistro" in activity.texts() }
        assertTrue("0 recommended \u00b7 0 opened" in activity.texts())
        val code = routes.shop("s1")!!.referralCode
        // The shop's referral card: its QR code stands for the link.
        activity.click("Show the code")
        assertEquals(Referral("s1"), activity.top())
        activity.waitFor("the code's card") { activity.nodes().any { "cards.example/pro/$code" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        // Sharing opens the share sheet (S04) with the text, which hands it on.
        val (again, _) = open("mono://page/shop-referral/s1")
        again.waitFor("the account's shop") { "Corner Bistro" in again.texts() }
        again.click("Share")
        assertEquals(ShareTarget("Corner Bistro recommends Shopkeep\nhttps://cards.example/pro/$code", "Corner Bistro"), again.top())
        again.waitFor("the sheet") { again.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text?.startsWith("Corner Bistro recommends") == true } }
        again.click("Share")
        @Suppress("DEPRECATION") val handed = shadowOf(again).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://cards.example/pro/$code", handed.getStringExtra(Intent.EXTRA_TEXT)!!.substringAfter('\n'))

        // The referral card shares its picture with the link.
        activity.waitFor("the referral card") { "Corner Bistro recommends Shopkeep" in activity.texts() }
        activity.click("Share")
        // The picture is drawn and written first (a while on a busy machine).
        activity.waitFor("the chooser", 90) { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Corner Bistro recommends Shopkeep\nhttps://cards.example/pro/$code", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("image/png", sent.type)
    }

    @Test
    fun anOutboundRuleRevokedFromItsLinkIsGoneAtTheServer() {
        routes.addRule("ann@example.com", "rule_1", "email", "Dr. Lee", "clinic.example")
        val (activity, _) = open("mono://page/outbound-rules")
        activity.waitFor("the rule") { "Dr. Lee" in activity.texts() }
        activity.click("Revoke")
        activity.waitFor("the revoke") { routes.rules("ann@example.com").isEmpty() && "No standing permissions yet." in activity.texts() }
    }

    @Test
    fun theShareSheetSendsTheTextOnAndAnEditOpensAnother() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { activities += it }.get()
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

        // Into a conversation: the picker (ComposeScreenLambda's default) lists Mono's river; the pick takes the text as its draft.
        activity.click("Send to a conversation")
        activity.waitFor("the conversations") { "Mono" in activity.texts() }
        activity.click("Mono")
        activity.waitFor("the draft") { app.bookServices.getRiver("mono").uiState.value.draft == "See you at 9" && "It waits in Mono's draft." in activity.texts() }
    }

    @Test
    fun aShopCardPushOpensTheCardWhoseActionReachesTheServerAndAnUnknownCardSaysSo() {
        routes.addCard("s1", buildJsonObject {
            put("card_id", "c1"); put("card_kind", "shop_confirm"); put("guest", "Bea"); put("money_involved", false); put("over_authority", JsonNull)
            put("unit", buildJsonObject { put("date", "2026-05-01"); put("party", 4) })
        })
        fun push(card: String) = Intent(Intent.ACTION_MAIN)
            .putExtra("mono_push_json", """{"mono":{"kind":"shop_card","shop_id":"s1","card_id":"$card","card_kind":"shop_confirm"}}""")
        val controller = Robolectric.buildActivity(MainActivity::class.java, push("c1")).setup().also { activities += it }
        val activity = controller.get()
        // The booking is drawn with the restaurant pack's answers.
        activity.waitFor("the card's page") { "Available" in activity.texts() && "Bea" in activity.texts() }
        assertEquals(ShopCardRoute("s1", "c1", "shop_confirm", "host"), activity.top())
        activity.click("Available")
        activity.waitFor("the confirmation") { routes.card("s1", "c1")!!["state"]?.jsonPrimitive?.content == "confirmed" && "Available" !in activity.texts() }

        controller.newIntent(push("c9"))
        activity.waitFor("the missing card's note") { "This card isn't there any more." in activity.texts() }
    }

    @Test
    fun aHeldReviewSendsMonosSuggestionAndABookingBeyondTheHostIsTheOwnersToApprove() {
        routes.addCard("s1", buildJsonObject {
            put("card_id", "r1"); put("card_kind", "review_hold"); put("guest", "Kai"); put("nights", 2); put("quote", "The room was cold")
            put("suggestion", buildJsonObject { put("text", "Sorry, Kai: we fixed the heating"); put("offer", JsonNull) })
        })
        routes.addCard("s1", buildJsonObject {
            put("card_id", "c2"); put("card_kind", "shop_confirm"); put("guest", "Ned"); put("money_involved", true)
            put("over_authority", buildJsonObject { put("limit_party", 8); put("reason", "A party of 12") })
            put("unit", buildJsonObject { put("date", "2026-05-02"); put("party", 12) })
        })
        fun push(card: String, kind: String) = Intent(Intent.ACTION_MAIN)
            .putExtra("mono_push_json", """{"mono":{"kind":"shop_card","shop_id":"s1","card_id":"$card","card_kind":"$kind"}}""")
        val controller = Robolectric.buildActivity(MainActivity::class.java, push("r1", "review_hold")).setup().also { activities += it }
        val activity = controller.get()
        activity.waitFor("the held review") { "\u201cThe room was cold\u201d" in activity.texts() && "Send suggestion" in activity.texts() }
        activity.click("Send suggestion")
        activity.waitFor("the reply sent") { routes.card("s1", "r1")!!["state"]?.jsonPrimitive?.content == "sent" }
        assertEquals("Sorry, Kai: we fixed the heating", routes.card("s1", "r1")!!["sent_text"]?.jsonPrimitive?.content)

        controller.newIntent(push("c2", "shop_confirm"))
        activity.waitFor("the booking over the host's limit") { "I'll approve it" in activity.texts() && "A party of 12 \u00b7 The host takes up to 8" in activity.texts() }
        activity.click("I'll approve it")
        activity.waitFor("the approval") { routes.card("s1", "c2")!!["state"]?.jsonPrimitive?.content == "confirmed" }
    }

    @Test
    fun aPriceAlertSendsItsEditedCheckText() {
        routes.addCard("s1", buildJsonObject {
            put("card_id", "p1"); put("card_kind", "price_alert"); put("supplier", "Green Farm"); put("item", "Tomatoes"); put("unit", "kg")
            put("price_minor", 420); put("avg30_minor", 340); put("min30_minor", 300); put("max30_minor", 380); put("pct_bp", 2350)
            put("draft_sms", buildJsonObject { put("text", "Hi, is the tomato price up for good?") })
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)
            .putExtra("mono_push_json", """{"mono":{"kind":"shop_card","shop_id":"s1","card_id":"p1","card_kind":"price_alert"}}""")).setup().also { activities += it }.get()
        activity.waitFor("the price card") { "Send the check text" in activity.texts() && "Green Farm \u00b7 Tomatoes" in activity.texts() }
        activity.type("Why are tomatoes up?")
        activity.tap("Send the check text")
        activity.waitFor("the text sent") { routes.card("s1", "p1")!!["state"]?.jsonPrimitive?.content == "sent" }
        assertEquals("Why are tomatoes up?", routes.card("s1", "p1")!!["sent_text"]?.jsonPrimitive?.content)
    }

    @Test
    fun aPriceAlertWithoutItsRangeShowsAndASmallDropKeepsItsMinus() {
        routes.addCard("s1", buildJsonObject {
            put("card_id", "p2"); put("card_kind", "price_alert"); put("supplier", "Green Farm"); put("item", "Onions"); put("unit", "kg")
            put("price_minor", 398); put("avg30_minor", 400); put("min30_minor", JsonNull); put("max30_minor", JsonNull); put("pct_bp", -50)
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)
            .putExtra("mono_push_json", """{"mono":{"kind":"shop_card","shop_id":"s1","card_id":"p2","card_kind":"price_alert"}}""")).setup().also { activities += it }.get()
        activity.waitFor("the price card") { "Green Farm \u00b7 Onions" in activity.texts() }
        assertTrue(activity.texts().toString(), activity.texts().any { "\u00b7 -0.5% against" in it })
    }

    @Test
    fun aVaultCardPushTakesAChosenDocumentAndDestroysItAfterASecondTap() {
        routes.addCard("s1", buildJsonObject {
            put("card_id", "c5"); put("card_kind", "vault_request"); put("country", "US"); put("purpose", "Your carrier checks your ID")
            put("items", kotlinx.serialization.json.buildJsonArray { add(buildJsonObject { put("item_id", "id_front"); put("label", "ID, front") }) })
        })
        val push = Intent(Intent.ACTION_MAIN)
            .putExtra("mono_push_json", """{"mono":{"kind":"shop_card","shop_id":"s1","card_id":"c5","card_kind":"vault_request"}}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java, push).setup().also { activities += it }.get()
        activity.waitFor("the vault card") { "Needed" in activity.texts() }
        fun choose(name: String, bytes: ByteArray) {
            val file = java.io.File(activity.cacheDir, "files/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
            activity.click("Choose a file")
            val asked = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.intent.action)
            shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_OK,
                Intent().setData(androidx.core.content.FileProvider.getUriForFile(activity, "ai.pellaro.mono.fileprovider", file)))
        }
        // A text file is no document the vault takes: nothing is sent.
        choose("notes.txt", "hello".toByteArray())
        activity.waitFor("the format note") { "Please upload a JPG, PNG, or PDF file." in activity.texts() }
        assertEquals("open", routes.card("s1", "c5")!!["state"]?.jsonPrimitive?.content)

        choose("id.png", byteArrayOf(1, 2, 3))
        activity.waitFor("the stored document") { "Stored" in activity.texts() }
        assertEquals("complete", routes.card("s1", "c5")!!["state"]?.jsonPrimitive?.content)

        activity.click("Destroy the documents")
        activity.click("Destroy")
        activity.waitFor("the destroyed documents") { routes.card("s1", "c5")!!["state"]?.jsonPrimitive?.content == "destroyed" && "Destroyed" in activity.texts() }
    }
}
