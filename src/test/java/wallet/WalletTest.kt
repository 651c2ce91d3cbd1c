package wallet

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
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
        val added = wallet.addCard("tok_1", "Cy", "10001", "US") as AddCardResult.CardAdded
        assertEquals(listOf(added.card), wallet.wallet.value.cards)
        assertTrue(wallet.wallet.value.cards.single().isDefault)
        assertEquals(AddCardResult.CardRefused, wallet.addCard("tok_refused_1", null, null, null))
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
        wallet.addCard("tok_2", null, null, null)
        assertEquals(ApproveResult.Approved, wallet.approveSpend(first.id, "cvc_tok"))
        assertEquals("approved", wallet.checkSpendState(first.id))
        assertEquals(ApproveResult.Unavailable, wallet.approveSpend(first.id, null))

        assertTrue(wallet.recallSpends())
        assertEquals("recalled", wallet.checkSpendState(second.id))
        assertTrue(wallet.strikeEnvelope(envelope.id))
        assertEquals(emptyList<AutoPayLimit>(), wallet.wallet.value.activeLimits)
    }

    @Test
    fun aSpendLinkHandedToMainActivityChecksTheSpendAndRefreshesTheWallet() {
        signIn("ed@example.com")
        val spend = backend.part<WalletRoutes>().addSpend(backend.accountByEmail("ed@example.com")!!, "Cafe", "lunch", 1200)
        Robolectric.buildActivity(MainActivity::class.java, link("mono://wallet?spend=${spend.id}")).setup()
        waitFor { wallet.wallet.value.spends.isNotEmpty() }
        assertEquals(listOf(spend.id), wallet.wallet.value.spends.map { it.id })
    }
}
