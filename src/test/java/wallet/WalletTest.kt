package wallet

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.chat.Page
import app.chat.WalletRoute
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import stubs.backend.WalletRoutes
import testing.TestKeyStore
import testing.nodes
import testing.end
import testing.tap
import testing.texts
import testing.typeInto
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** The wallet from the program's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    companion object {
        private val backend = MonoBackend()

        @BeforeClass
        @JvmStatic
        fun device() {
            backend.start()
            System.setProperty("mono.server_url", backend.url)
            TestKeyStore.install()
        }

        @AfterClass
        @JvmStatic
        fun off() = backend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication() as MonoApp
    private val wallet get() = app.bookServices.walletRepository

    private fun signIn(email: String) = runBlocking {
        app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(email)) }, "email")
    }

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }

    @Test
    fun linkingInTheBrowserComesBackToMainActivityWhichOpensTheLinkedWallet() {
        signIn("ann@example.com")
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        runBlocking { wallet.refreshWallet() }
        assertFalse(wallet.wallet.value.ready)

        // The wallet screen's Link: the stand-in's consent page, played as the browser, sends the app its callback.
        val (url, failure) = runBlocking { wallet.startLink() }
        assertNull(failure)
        val page = URL(url).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val callback = page.getHeaderField("Location")
        assertEquals("mono://wallet?linked=ok", callback)

        controller.newIntent(link(callback))
        waitFor { wallet.wallet.value.ready }
        assertEquals(listOf(Page(WalletRoute)), controller.get().actionChannel.stack.map { it.destination })
        assertTrue(wallet.wallet.value.ready)

        // Disconnect: the wallet is no longer linked.
        assertTrue(runBlocking { wallet.disconnectLink() })
        assertFalse(wallet.wallet.value.ready)
    }

    @Test
    fun aRegionRefusalIsKeptAcrossRestartsAndClearedByALaterLink() = runBlocking {
        signIn("bo@example.com")
        assertEquals(ReaderState.Region, wallet.handleDeepLink("mono://wallet?linked=no&reason=region"))
        assertTrue(wallet.wallet.value.regionRefused)
        // A new repository (the next start) reads it back before any call.
        assertTrue(WalletRepository(app, app.api).wallet.value.regionRefused)
        assertEquals(ReaderState.Connected, wallet.handleDeepLink("mono://wallet?linked=ok"))
        assertFalse(wallet.wallet.value.regionRefused)
    }

    @Test
    fun cardsAreAddedRefusedMadeDefaultAndDeleted() = runBlocking {
        signIn("cy@example.com")
        val vault = backend.cardVault
        val added = wallet.addCard(vault.tokenize("4242424242424242", 12, 2030, "123").id, "Cy", "10001", "US") as AddCardResult.CardAdded
        assertEquals(listOf(added.card), wallet.wallet.value.cards)
        assertTrue(wallet.wallet.value.cards.single().isDefault)
        // A token the vault never issued, and a card the network declines.
        assertEquals(AddCardResult.CardRefused, wallet.addCard("tok_made_up", null, null, null))
        assertEquals(AddCardResult.CardRefused, wallet.addCard(vault.tokenize("4000000000000002", 12, 2030, "123").id, null, null, null))
        assertEquals(1, wallet.wallet.value.cards.size)

        assertTrue(wallet.setDefaultCard(null))
        assertFalse(wallet.wallet.value.cards.single().isDefault)
        assertTrue(wallet.deleteCard(added.card.id))
        assertEquals(emptyList<OwnCard>(), wallet.wallet.value.cards)
        assertFalse(wallet.deleteCard(added.card.id))
    }

    @Test
    fun spendsAreApprovedCheckedAndRecalledAndEnvelopesStruck() = runBlocking {
        signIn("di@example.com")
        val account = backend.accountByEmail("di@example.com")!!
        val routes = backend.part<WalletRoutes>()
        val first = routes.addSpend(account, "Corner Shop", "bread", 450)
        val second = routes.addSpend(account, "Bookshop", "a novel", 1299)
        val envelope = routes.addEnvelope(account, "Groceries", "under 20 each", 2000)
        wallet.refreshWallet()
        assertEquals(listOf(first.id, second.id), wallet.wallet.value.spends.map { it.id })
        assertEquals("4.5", wallet.wallet.value.spends.first().let { WalletMoneyFactory.ofMinorUnits(it.cents, it.currency).amount })
        assertEquals(listOf(envelope.id), wallet.wallet.value.activeLimits.map { it.id })

        // No card yet: the server wants the security code.
        assertEquals(ApproveResult.VerificationRequired, wallet.approveSpend(first.id, null))
        wallet.addCard(backend.cardVault.tokenize("5555555555554444", 1, 2031, "123").id, null, null, null)
        assertEquals(ApproveResult.Approved, wallet.approveSpend(first.id, "cvc_tok"))
        assertEquals("approved", wallet.checkSpendState(first.id))
        assertEquals(ApproveResult.Unavailable, wallet.approveSpend(first.id, null))

        assertTrue(wallet.recallSpends())
        assertEquals("recalled", wallet.checkSpendState(second.id))
        assertTrue(wallet.strikeEnvelope(envelope.id))
        assertEquals(emptyList<AutoPayLimit>(), wallet.wallet.value.activeLimits)
    }

    @Test
    fun theWalletPagesLinkButtonOpensTheConsentPageInTheBrowser() {
        signIn("lu@example.com")
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("mono://page/wallet")).setup()
        val activity = controller.get()
        waitFor { "Link a wallet" in activity.texts() }
        activity.nodes().last { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Link a wallet" }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        var opened: Intent? = null
        waitFor { opened = org.robolectric.Shadows.shadowOf(app).nextStartedActivity; opened != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        val consent = URL(opened!!.dataString).openConnection() as HttpURLConnection
        consent.instanceFollowRedirects = false
        assertEquals("mono://wallet?linked=ok", consent.getHeaderField("Location"))
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    @Test
    fun aWebTakeoverDeclinedFromItsPageIsDeclinedAtTheServerAndGoesBack() {
        signIn("tk@example.com")
        val takeover = backend.part<stubs.backend.PushRoutes>().takeover("tk@example.com", "tk9").apply { what = "Pay the deposit" }
        val controller = testing.startAt("web-takeover/tk9")
        val activity = controller.get()
        testing.waitFor("the takeover", activity) { "Decline" in activity.texts() }
        activity.tap("Decline")
        testing.waitFor("going back", activity) { activity.actionChannel.stack.none { it.destination is Page } }
        assertEquals("declined", takeover.state)
        assertTrue(app.bookServices.runEntries.value.isEmpty())
        controller.end()
    }

    @Test
    // A tall screen: the linked wallet's part and the limit's dialog both stand in the page's list at once.
    @org.robolectric.annotation.Config(qualifiers = "h1200dp")
    fun theWalletPageCallsSpendsBackTurnsALimitOffAndDisconnects() {
        signIn("gu@example.com")
        val account = backend.accountByEmail("gu@example.com")!!
        val routes = backend.part<WalletRoutes>()
        val spend = routes.addSpend(account, "Corner Shop", "bread", 450)
        routes.addEnvelope(account, "Groceries", "under 20 each", 2000)
        // Linked through the stand-in's consent page, as the browser would.
        val consent = URL(runBlocking { wallet.startLink() }.first!!).openConnection() as HttpURLConnection
        consent.instanceFollowRedirects = false
        assertEquals("mono://wallet?linked=ok", consent.getHeaderField("Location"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("mono://page/wallet")).setup()
        val activity = controller.get()
        fun tap(label: String) {
            waitFor { label in activity.texts() }
            activity.nodes().last { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label }
            }.config[SemanticsActions.OnClick].action!!.invoke()
        }
        // Calling them all back asks first ("Stop all auto-pay?"); Stop all recalls them.
        tap("Call them all back")
        waitFor { "Stop all auto-pay?" in activity.texts() }
        tap("Stop all")
        waitFor { "Call them all back" !in activity.texts() && "Stop all auto-pay?" !in activity.texts() }
        assertEquals("recalled", runBlocking { wallet.checkSpendState(spend.id) })
        // The limit's Turn off asks first; Cancel leaves it on, the dialog's Turn off turns it off.
        tap("Turn off")
        waitFor { "Turn off this limit?" in activity.texts() }
        tap("Cancel")
        waitFor { "Turn off this limit?" !in activity.texts() }
        assertEquals(1, wallet.wallet.value.activeLimits.size)
        tap("Turn off")
        waitFor { "Turn off this limit?" in activity.texts() }
        tap("Turn off")
        // (The page can drop the section before the strike's answer; strikeEnvelope then reads the wallet again.)
        waitFor { "Auto-pay limits" !in activity.texts() && wallet.wallet.value.activeLimits.isEmpty() }
        // The linked wallet's part (ScreenContentLambda's last variant) says what disconnecting does.
        waitFor { "Disconnecting stops every auto-pay. Your limits stay; I go back to asking you each time." in activity.texts() }
        tap("Disconnect")
        waitFor { "Link a wallet" in activity.texts() }
        assertFalse(wallet.wallet.value.ready)
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    @Test
    fun aCardIsMadeTheDefaultFromTheWalletPage() {
        signIn("di@example.com")
        val card = runBlocking {
            (wallet.addCard(backend.cardVault.tokenize("4242424242424242", 12, 2030, "123").id, "Di", "10001", "US") as AddCardResult.CardAdded).card
                .also { wallet.setDefaultCard(null) }
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("mono://page/wallet")).setup()
        val activity = controller.get()
        waitFor { "Make it the default" in activity.texts() }
        // Under the card, how its payments go: the vault's token gives each payment a one-time number.
        assertTrue("Each payment gets a one-time card number, so the shop never sees your real one." in activity.texts())
        activity.nodes().last { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Make it the default" }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { "Quill pays with this one" in activity.texts() }
        assertEquals(card.id, wallet.wallet.value.cards.single { it.isDefault }.id)
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    @Test
    fun aSpendLinkHandedToMainActivityChecksTheSpendAndRefreshesTheWallet() {
        signIn("ed@example.com")
        val spend = backend.part<WalletRoutes>().addSpend(backend.accountByEmail("ed@example.com")!!, "Cafe", "lunch", 1200)
        Robolectric.buildActivity(MainActivity::class.java, link("mono://wallet?spend=${spend.id}")).setup()
        waitFor { wallet.wallet.value.spends.isNotEmpty() }
        assertEquals(listOf(spend.id), wallet.wallet.value.spends.map { it.id })
    }

    @Test
    fun aCardEnteredOnTheWalletPageGoesToTheVaultOverHttpsAndShows() {
        signIn("fa@example.com")
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("mono://page/wallet")).setup()
        val activity = controller.get()
        assertEquals(Page(WalletRoute), activity.actionChannel.stack.last().destination)
        fun click(label: String) = activity.nodes().last { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        fun type(field: Int, text: String) =
            activity.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[field].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        waitFor { "Add a card" in activity.texts() }
        click("Add a card")
        waitFor { activity.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null } == 6 }

        // A mistyped number: the vault refuses it, nothing reaches the wallet.
        type(0, "4242 4242 4242 4241"); type(1, "12/30"); type(2, "123"); type(3, "Fa Li")
        ShadowLooper.idleMainLooper()
        click("Add card")
        waitFor { "The card wasn't taken. Check it and try again." in activity.texts() }
        assertTrue(wallet.wallet.value.cards.isEmpty())

        type(0, "4242 4242 4242 4242")
        ShadowLooper.idleMainLooper()
        click("Add card")
        waitFor { "Card added." in activity.texts() }
        val card = wallet.wallet.value.cards.single()
        assertEquals("visa" to "4242", card.brand to card.last4)
        // The number went to the vault, which gave the token that Mono's server took.
        assertTrue(backend.cardVault.tokens.values.any { it.number == "4242424242424242" })
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    @Test
    fun aCardAddedFromTheSheetClosesItAndSaysSo() {
        signIn("sara@example.com")
        val shown = testing.startAt("wallet")
        val page = shown.get()
        testing.waitFor("the wallet", page) { "Add a card" in page.texts() }
        page.tap("Add a card")
        testing.waitFor("the sheet", page) { "Add card" in page.texts() }
        listOf("5555 5555 5555 4444", "12/30", "123", "Sara Lind").forEachIndexed { i, text -> page.typeInto(text, i) }
        page.tap("Add card")
        // The card is listed above the sheet as it is added; the sheet still closes and says so.
        testing.waitFor("the card added", page) { "Card added." in page.texts() }
        assertTrue("Add card" !in page.texts() && wallet.wallet.value.cards.single().last4 == "4444")
        shown.end()
    }

    @Test
    fun aCardIsNeverSentToATokenizerOverPlainHttp() = runBlocking {
        val plain = "http://" + java.net.URI(backend.cardVault.url).authority
        val refused = runCatching { CardTokenizer.createToken("4242424242424242", 12, 2030, "123", backend.cardVault.key, plain) }
        assertEquals(TokenException.Invalid, refused.exceptionOrNull())
        // A wrong key is refused by the vault as well.
        assertEquals(TokenException.Invalid, runCatching { CardTokenizer.createToken("4242424242424242", 12, 2030, "123", "other-key", backend.cardVault.url) }.exceptionOrNull())
        assertEquals(0, backend.cardVault.tokens.size)
        assertTrue(CardTokenizer.createToken("4242424242424242", 12, 2030, "123", backend.cardVault.key, backend.cardVault.url).startsWith("tok_"))
    }
}
