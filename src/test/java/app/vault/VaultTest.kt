package app.vault

import ai.pellaro.mono.MonoApp
import kotlinx.coroutines.delay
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.API
import stubs.backend.Fail
import stubs.backend.MonoBackend
import stubs.backend.WalletRoutes
import app.model2.VaultOffer
import testing.TestKeyStore

/** The vault through the app's services object, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class VaultTest {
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

    private fun signedIn(email: String): VaultRepository {
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(email)) }, "email") }
        return app.bookServices.vaultRepository
    }

    private val login = listOf(VaultSlot("username", "Username", "", false), VaultSlot("password", "Password", "", true))

    @Test
    fun anEntryMadeInTheAppIsListedEditedAndDeletedWithUndo() = runBlocking {
        val vault = signedIn("ann@example.com")
        assertEquals(LifecycleDispatcher.Ready, vault.createVault("login", "mail.example", null, login, mapOf("username" to "ann", "password" to "s3cret")))
        val key = vault.vault.value.keys!!.single()
        assertEquals("mail.example" to "login", key.service to key.kind)
        // The username shows; the password never comes back.
        assertEquals(mapOf("username" to "ann"), key.shown)
        assertEquals(1, vault.vault.value.counts["login"])

        assertEquals(LifecycleDispatcher.Ready, vault.updateValues(key.service, mapOf("username" to "ann.b")))
        assertEquals(mapOf("username" to "ann.b"), vault.vault.value.keys!!.single().shown)

        // Deleted, then undone: it is back and the server still has it.
        val edited = vault.vault.value.keys!!.single()
        vault.delete(edited)
        assertEquals(emptyList<VaultKey>() to edited.id, vault.vault.value.keys to vault.vault.value.pendingDeleteId)
        vault.undoDelete()
        assertEquals(listOf(edited), vault.vault.value.keys)
        delay(VaultRepository.UNDO_MS + 500)
        vault.refresh()
        assertEquals(listOf(edited.id), vault.vault.value.keys!!.map { it.id })

        // Deleted for good once the undo time is over.
        vault.delete(edited)
        delay(VaultRepository.UNDO_MS + 1500)
        assertNull(vault.vault.value.pendingDeleteId)
        vault.refresh()
        assertEquals(emptyList<VaultKey>(), vault.vault.value.keys)
    }

    @Test
    fun twoKeysDeletedWithinTheUndoTimeAreBothDeleted() = runBlocking {
        val vault = signedIn("dee@example.com")
        vault.createVault("login", "a.example", null, login, mapOf("username" to "dee", "password" to "one"))
        vault.createVault("login", "b.example", null, login, mapOf("username" to "dee", "password" to "two"))
        val (first, second) = vault.vault.value.keys!!
        // The second delete comes before the first one's undo time is over: both still go.
        vault.delete(first)
        vault.delete(second)
        delay(VaultRepository.UNDO_MS + 1500)
        vault.refresh()
        assertEquals(emptyList<VaultKey>(), vault.vault.value.keys)
    }

    @Test
    fun cardNumbersAreRefusedAndAFailedReadKeepsTheListOffline() = runBlocking {
        val vault = signedIn("bo@example.com")
        val card = listOf(VaultSlot("number", "Number", "", true))
        assertEquals(LifecycleDispatcher.CardNumber, vault.createVault("other", "My card", null, card, mapOf("number" to "4242 4242 4242 4242")))
        assertEquals(LifecycleDispatcher.Ready, vault.createVault("other", "Locker", null, card, mapOf("number" to "1234")))
        assertEquals(1, vault.vault.value.keys!!.size)
        assertFalse(vault.vault.value.offline)

        backend.failNext("GET", "$API/brain/vault", Fail(503, "UNAVAILABLE"))
        vault.refresh()
        assertTrue(vault.vault.value.offline)
        assertEquals(1, vault.vault.value.keys!!.size)
    }

    @Test
    fun aCredentialABotAskedForWaitsUntilFilledOnce() = runBlocking {
        val vault = signedIn("cy@example.com")
        val asked = backend.part<WalletRoutes>().ask(backend.accountByEmail("cy@example.com")!!, "shop.example", "login", listOf("username" to false, "password" to true))
        val offer = VaultOffer(asked.credId, "shop.example", "Shop", "to buy the shoes", "login", "m1", System.currentTimeMillis(), login, false)
        vault.addCard(offer, "m1")
        vault.addCard(offer, "m1")
        assertEquals(listOf("shop.example"), vault.cardsForService("m1").map { it.service })
        assertEquals(LifecycleDispatcher.Ready, vault.updateCardValues("shop.example", linkedMapOf("username" to "cy", "password" to "pw")))
        assertEquals(emptyList<VaultWaiting>(), vault.cardsForService("m1"))
        assertEquals(mapOf("username" to "cy"), vault.vault.value.keys!!.single().shown)

        // Offered again once filled: the card is no longer open, so it leaves the waiting list.
        vault.addCard(offer, "m1")
        assertEquals(LifecycleDispatcher.Expired, vault.updateCardValues("shop.example", linkedMapOf("username" to "cy")))
        assertEquals(emptyList<VaultWaiting>(), vault.cardsForService("m1"))
    }
}
