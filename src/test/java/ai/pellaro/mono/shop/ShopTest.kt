package ai.pellaro.mono.shop

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.actions2.SignedIn
import app.chat.SyncManager
import app.model2.DeviceKeyStore
import app.model2.KeyVault
import app.model2.MonoApiClient
import app.model2.SessionStore
import app.shop.OutboundAskCard
import app.shop.OutboundBlockCard
import app.shop.ShopConfirmCard
import app.shop.VaultRequestCard
import app.shop.verifyIap
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import net.garrobex.ServerUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.API
import stubs.backend.Fail
import stubs.backend.MonoBackend
import stubs.backend.ShopRoutes
import stubs.backend.str
import testing.HeldCall
import testing.TestKeyStore

/** The shop's jobs through the services object (the shop member MonoApp's SyncManager holds), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = MonoBackend()
    private val email = "ann@example.com"
    private lateinit var services: SyncManager
    private val routes get() = backend.part<ShopRoutes>()

    @Before
    fun setUp() {
        TestKeyStore.install()
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        val vault = KeyVault(context)
        val api = MonoApiClient(SessionStore(vault, null), DeviceKeyStore(vault), { null }, ServerUrl(context), OkHttpClient(), {})
        api.auth.save(backend.signIn(email), SignedIn("Ann", "", "email"))
        services = SyncManager(context, api)
        routes.openShop(email, "s1", "Corner Bistro")
    }

    @After
    fun tearDown() = backend.stop()

    private fun card(json: String): JsonObject = routes.addCard("s1", Json.parseToJsonElement(json).jsonObject)

    @Test
    fun shopHomeLoadsTheShopAndItsKindPacks() = runBlocking {
        val shop = services.shop.fetchShop("s1")!!
        assertEquals("Corner Bistro", shop.profile.displayName)
        assertEquals("active", shop.entitlement.status)
        assertEquals(shop, services.shop.shops.value["s1"])

        val packs = services.shop.refreshKindPacks("s1")
        assertEquals(listOf("restaurant", "hotel"), packs.packs.map { it.id })
        // The packs are kept on the device with their etag, so a new start reads them back before any call.
        val again = ShopRepository(services.api, app.files.JsonFileStore(java.io.File(context.filesDir, "json")))
        assertEquals(packs.packs.map { it.id }, again.packs.value.packs.map { it.id })
        assertEquals(packs.etag, again.etag)
        assertEquals(packs, again.refreshKindPacks(null))

        // Offline, the last shop stays.
        backend.stop()
        assertEquals(shop, services.shop.fetchShop("s1"))
    }

    @Test
    fun aCardActionChangesTheServersCardAndAStaleCopyIsNotSent() = runBlocking {
        card("""{"card_id":"c1","card_kind":"shop_confirm","guest":"Bea","unit":{"date":"2026-05-01","party":4},"money_involved":false,"over_authority":null}""")
        val open = services.shop.listCards("s1").single() as ShopConfirmCard
        assertEquals(listOf("available", "full"), app.shop.PromptRules.optionsFor(open))

        val done = services.shop.performCardAction(open, "available")!!
        assertEquals("confirmed", done.status)
        assertEquals(2, done.version)
        assertEquals("confirmed", routes.card("s1", "c1")!!.str("state"))
        // The old copy is answered with the newer one held here, without a call.
        assertEquals(done, services.shop.performCardAction(open, "full"))
        assertEquals("confirmed", routes.card("s1", "c1")!!.str("state"))
    }

    @Test
    fun aCardResolvedElsewhereTakesTheServersCopy() = runBlocking {
        card("""{"card_id":"c2","card_kind":"flash_offer","title":"Late table","price_minor":1500}""")
        val offer = services.shop.listCards("s1").single()
        // Another phone of the account publishes it first.
        val otherPhone = ShopRepository(services.api, app.files.JsonFileStore(context.cacheDir))
        assertEquals("published", otherPhone.performCardAction(offer, "publish")!!.status)

        val settled = services.shop.performCardAction(offer, "decline")!!
        assertEquals("published", settled.status)
        assertEquals(settled, services.shop.cards.value["c2"])
        assertEquals("published", routes.card("s1", "c2")!!.str("state"))
    }

    @Test
    fun aBlockedEditKeepsTheStrikeRangesTheServerSends() = runBlocking {
        card("""{"card_id":"c3","card_kind":"outbound_block","role":"ledger","excerpt":"call me on 555","clean_version":"call me"}""")
        val block = services.shop.listCards("s1").single() as OutboundBlockCard
        backend.failNext("POST", "$API/shops/{id}/cards/{card}/act",
            Fail(403, "BLOCK_EDITED_TEXT_STILL_FORBIDDEN", extra = mapOf("strike_ranges" to listOf(listOf(8, 11)))))
        val marked = services.shop.performCardAction(block, "send_edited", editedText = "call me on 555") as OutboundBlockCard
        assertEquals(listOf(8 until 11), marked.strikeRanges)
        assertEquals("BLOCK_EDITED_TEXT_STILL_FORBIDDEN", marked.errorNotice)
        // "Send anyway" is never sent for a block card.
        assertEquals(block, services.shop.performCardAction(block, "send_anyway"))
    }

    @Test
    fun pauseResumeAndTheGuard() = runBlocking {
        services.shop.fetchShop("s1")
        assertTrue(services.shop.pauseShop("s1"))
        assertEquals("paused", services.shop.shops.value["s1"]!!.entitlement.status)
        assertEquals("paused", routes.shop("s1")!!.status)
        assertTrue(services.shop.resumeShop("s1"))
        assertEquals("active", services.shop.shops.value["s1"]!!.entitlement.status)

        // A quota under one is sent as one, with the every-night window.
        val guard = services.shop.updateGuard("s1", "quota_pool", 0, null)!!
        assertEquals(1, guard.quotaPerNight)
        assertEquals("every_night", guard.window)
        assertEquals(guard, services.shop.shops.value["s1"]!!.guard)
        assertNull(services.shop.updateGuard("s1", "sometimes", null, null))
    }

    @Test
    fun theFrontDeskLinkRotatesUndoesAndTakesAPin() = runBlocking {
        services.shop.fetchShop("s1")
        val before = services.shop.shops.value["s1"]!!.desk.tokenTail
        assertTrue(services.shop.createDeskCopyUrl("s1")!!.startsWith("https://"))

        val undo = services.shop.rotateDeskToken("s1")!!
        assertEquals(routes.shop("s1")!!.tokenTail, services.shop.shops.value["s1"]!!.desk.tokenTail)
        assertFalse(before == undo.newTokenTail)
        assertTrue(services.shop.undoDeskRotate())
        assertEquals(before, services.shop.shops.value["s1"]!!.desk.tokenTail)
        assertFalse("an undo is offered once", services.shop.undoDeskRotate())

        assertFalse(services.shop.setDeskPin("s1", "12a4", true))
        assertNull(routes.shop("s1")!!.pin)
        assertTrue(services.shop.setDeskPin("s1", "1234", true))
        assertEquals("1234", routes.shop("s1")!!.pin)
        assertTrue(services.shop.shops.value["s1"]!!.desk.pinEnabled)
    }

    @Test
    fun theShareLedgerAndARepCode() = runBlocking {
        routes.addLedgerEntry("s1", "l1", "2026-04-02", "referral", 1250, "cleared")
        routes.addLedgerEntry("s1", "l2", "2026-04-09", "referral", 300)
        val ledger = services.shop.fetchShareLedger("s1")!!
        assertEquals(listOf("l1", "l2"), ledger.entries.map { it.id })
        assertEquals(1250L, ledger.withdrawableMinor)
        assertTrue(ledger.rawPayoutUrl!!.startsWith("https://"))

        routes.repCode("PRO-7", "Harbor Partners", "Dee", "HP-7")
        assertEquals("code_invalid", services.shop.attachRep("s1", "NOPE").outcome)
        val attached = services.shop.attachRep("s1", " PRO-7 ")
        assertEquals("attached", attached.outcome)
        assertEquals("Harbor Partners · Dee · HP-7", attached.topLine)
        assertEquals("already_attributed", services.shop.attachRep("s1", "PRO-7").outcome)
    }

    @Test
    fun alwaysOnAnOutboundAskMakesARuleThatCanBeDeleted() = runBlocking {
        card("""{"card_id":"c4","card_kind":"outbound_ask","category":"menu","recipient":{"display":"Fresh Fish Co","domain":"fish.example"}}""")
        val ask = services.shop.listCards("s1").single() as OutboundAskCard
        assertEquals("sent", services.shop.performCardAction(ask, "always")!!.status)

        val rule = services.shop.fetchOutboundRules().single()
        assertEquals("Fresh Fish Co", rule.recipientDisplay)
        assertTrue(services.shop.deleteOutboundRule(rule.ruleId))
        assertTrue(services.shop.outboundRules.value.isEmpty())
        assertTrue(routes.rules(email).isEmpty())
    }

    @Test
    fun vaultDocumentsAShopAsksFor() = runBlocking {
        card("""{"card_id":"c5","card_kind":"vault_request","country":"US","items":[{"item_id":"id_front","label":"ID"}]}""")
        val ask = services.shop.listCards("s1").single() as VaultRequestCard
        // Over 15 MiB is refused here, before any call.
        assertEquals("FILE_TOO_LARGE", services.shop.uploadVaultItem(ask, "id_front", ByteArray(15 * 1024 * 1024 + 1), "image/png")!!.errorNotice)

        val stored = services.shop.uploadVaultItem(ask, "id_front", byteArrayOf(1, 2, 3), "image/png")!!
        assertTrue(stored.items.single().isStored)
        assertEquals("complete", stored.state)

        assertTrue(services.shop.deleteVaultDoc(stored))
        assertEquals("destroyed", (services.shop.cards.value["c5"] as VaultRequestCard).state)
        assertEquals("destroyed", routes.card("s1", "c5")!!.str("state"))
    }

    @Test
    fun openingAShopNeedsAPurchase() = runBlocking {
        assertEquals("PURCHASE_NOT_VERIFIED", services.shop.verifyIap("Ann", "hotel", purchaseToken = "tok-1").errorCode)
        assertEquals("SIGNER_NAME_REQUIRED", services.shop.verifyIap(" ", purchaseToken = "tok-1").errorCode)

        routes.purchase(email, "tok-1")
        val opened = services.shop.verifyIap("Ann", "hotel", displayName = "Harbor Inn", purchaseToken = "tok-1").shop
        assertNotNull(opened)
        assertEquals("Harbor Inn", opened!!.profile.displayName)
        assertEquals("trial", opened.entitlement.status)
        assertEquals(opened, services.shop.shops.value[opened.entitlement.shopId])
    }

    @Test
    fun aReadOfTheShopThatWasOutWhileItPausedDoesNotUndoThePause() {
        val shop = services.shop
        val read = HeldCall { shop.fetchShop("s1") }
        // The read's answer (the shop still active) is back and waits to land; meanwhile the shop pauses.
        assertTrue(runBlocking { shop.pauseShop("s1") })
        read.answer.run()
        assertTrue(read.result.isCompleted)
        assertEquals("paused", shop.shops.value["s1"]!!.entitlement.status)
    }
}
