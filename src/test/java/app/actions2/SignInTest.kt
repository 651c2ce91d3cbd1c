package app.actions2

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.model2.DeviceKeyStore
import app.model2.KeyVault
import app.model2.MonoApiClient
import app.model2.SessionStore
import kotlinx.coroutines.runBlocking
import net.garrobex.ServerUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.MonoBackend
import testing.TestKeyStore

/**
 * Sign-in against the stand-in's ends, with the account as MonoApp makes it. The browser is played by [Browser]:
 * it takes the authorization link's query to the stand-in's consent page and hands back the app link.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = MonoBackend()
    private val http = OkHttpClient()
    private lateinit var account: AuthRepository

    /** The person at the browser: consent page query extras (`email=`, `deny=1`); [away] never comes back. */
    private inner class Browser(private val extra: String, private val away: Boolean = false) : OAuthClient {
        override fun isAvailable() = false
        override suspend fun requestGoogleIdToken(serverClientId: String, nonce: String) = throw AuthError.UNAVAILABLE
        override suspend fun signIn(request: SignInRequest, url: String): String {
            val provider = if (request == SignInRequest.APPLE) "apple" else "google"
            val back = get("/stub/$provider/authorize?" + Uri.parse(url).encodedQuery + extra)
            if (away) throw AuthError("GOOGLE_ANDROID_NOT_READY")
            return Regex("\"return_url\":\"([^\"]+)\"").find(back)!!.groupValues[1]
        }
    }

    private fun get(path: String) = http.newCall(Request.Builder().url(backend.url + path).build()).execute().use { it.body!!.string() }

    private fun mailedCode(email: String) = Regex("\"code\":\"(\\d{6})\"").findAll(get("/stub/mail?to=$email")).last().groupValues[1]

    @Before
    fun setUp() {
        TestKeyStore.install()
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        val vault = KeyVault(context)
        val ledger = ledger.MonoApiClient(context)
        val api = MonoApiClient(SessionStore(vault, null), DeviceKeyStore(vault), { ledger.deviceId }, ServerUrl(context), OkHttpClient(), {})
        account = AuthRepository(api, ledger, WholeDeletionStore(context))
    }

    @After
    fun tearDown() = backend.stop()

    private fun signedIn() = account.session.authStateFlow.value as SignedIn

    @Test
    fun googleThroughTheBrowserRegistersTheDevice() = runBlocking {
        account.oauthClient = Browser("&email=ann@example.com&name=Ann")
        account.signIn2(AuthProvider.Google)
        assertNull(account.signInState.value)
        assertEquals("google", signedIn().method)
        val server = backend.accountByEmail("ann@example.com")!!
        assertEquals(signedIn().deviceId, backend.state.devicesOf(server).single().id)
        // The next start checks the session and keeps the device.
        account.restoreSession()
        assertEquals(1, backend.state.devicesOf(server).size)
    }

    @Test
    fun deniedAtTheProviderLeavesNoSessionAndNoError() = runBlocking {
        account.oauthClient = Browser("&deny=1")
        account.signIn2(AuthProvider.Google)
        assertEquals(SignedOut, account.session.authStateFlow.value)
        assertNull(account.signInState.value)
    }

    @Test
    fun appleWithoutAnEmailGoesOnWithAnEmailCode() = runBlocking {
        account.oauthClient = Browser("&user=bo")
        account.signIn2(AuthProvider.Apple)
        assertEquals(SignedOut, account.session.authStateFlow.value)
        assertEquals(AuthProvider.Apple, account.pendingEmailCheck.value!!.provider)
        account.beginEmailSignIn("bo@example.com")
        account.verifyPendingEmail2(mailedCode("bo@example.com"))
        assertEquals("apple", signedIn().method)
        assertNull(account.pendingEmailCheck.value)
    }

    @Test
    fun emailCodeRefusesAWrongCode() = runBlocking {
        val challenge = account.requestEmailCode("cy@example.com")
        val wrong = runCatching { account.verifyEmailCode(challenge, "000000") }.exceptionOrNull()
        assertEquals(AuthError("CODE_INVALID"), wrong)
        assertEquals(AuthError("RESEND_TOO_SOON"), runCatching { account.requestEmailCode("cy@example.com") }.exceptionOrNull())
        account.verifyEmailCode(challenge, mailedCode("cy@example.com"))
        assertEquals("email", signedIn().method)
    }

    @Test
    fun aSignInWhoseLinkCameBackToNoScreenResumes() = runBlocking {
        account.oauthClient = Browser("&email=di@example.com", away = true)
        account.signIn2(AuthProvider.Google)
        assertTrue(account.signInState.value is Failed)
        account.resumePendingSignIn()
        assertEquals("google", signedIn().method)
    }

    @Test
    fun aRevokedSessionSignsOutAtStart() = runBlocking {
        account.requestEmailCode("ed@example.com").let { account.verifyEmailCode(it, mailedCode("ed@example.com")) }
        synchronized(backend.lock) { backend.state.sessions.values.forEach { it.revoked = true } }
        runCatching { account.restoreSession() }
        assertEquals(SignedOut, account.session.authStateFlow.value)
    }
}
