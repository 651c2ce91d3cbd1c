package app.actions2

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import testing.TestKeyStore
import testing.nodes
import testing.texts
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend

/** Sign-in as the device runs it: MainActivity's sign-in screen, the browser (played here) and the app link back. */
@RunWith(RobolectricTestRunner::class)
class SignInScreenTest {
    private val backend = MonoBackend()
    private var controller: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        TestKeyStore.install()
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun MainActivity.tap(label: String) {
        val node = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } && n.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun MainActivity.type(tag: String, text: String) {
        val field = nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    @Test
    fun googleSignInGoesThroughTheBrowserAndBackIntoTheApp() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().also { controller = it }
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        activity.tap("Continue with Google")
        waitFor("the browser") { shadowOf(activity).peekNextStartedActivity() != null }
        val page = Uri.parse(shadowOf(activity).nextStartedActivity.data.toString())
        assertEquals("accounts.google.com", page.host)
        // The person at the browser consents; the provider's return is the app link.
        val consent = OkHttpClient().newCall(Request.Builder().url("${backend.url}/stub/google/authorize?${page.encodedQuery}&email=gil@example.com").build())
            .execute().use { it.body!!.string() }
        val back = Regex("\"return_url\":\"([^\"]+)\"").find(consent)!!.groupValues[1]
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(back)))
        val account = (RuntimeEnvironment.getApplication() as MonoApp).accountService
        waitFor("the session") { account.session.authStateFlow.value is SignedIn }
        val signedIn = account.session.authStateFlow.value as SignedIn
        assertEquals(backend.state.devicesOf(backend.accountByEmail("gil@example.com")!!).single().id, signedIn.deviceId)
        ShadowLooper.idleMainLooper()
        assertFalse(activity.texts().contains("Continue with Google"))
    }

    @Test
    fun googleSignInTakesCredentialManagersTokenWithoutTheBrowser() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().also { controller = it }
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        val account = (RuntimeEnvironment.getApplication() as MonoApp).accountService
        // Play services' Credential Manager, played here: the stand-in mints the ID token for the attempt's nonce.
        val browser = activity.linkRouter!!
        account.oauthClient = object : OAuthClient by browser {
            override fun isAvailable() = true
            override suspend fun requestGoogleIdToken(serverClientId: String, nonce: String) =
                Regex("\"id_token\":\"([^\"]+)\"").find(OkHttpClient().newCall(Request.Builder().url("${backend.url}/stub/google/id-token?nonce=$nonce&email=hal@example.com").build())
                    .execute().use { it.body!!.string() })!!.groupValues[1]
        }
        activity.tap("Continue with Google")
        waitFor("the session") { account.session.authStateFlow.value is SignedIn }
        assertEquals("google", (account.session.authStateFlow.value as SignedIn).method)
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
        assertEquals(1, backend.state.devicesOf(backend.accountByEmail("hal@example.com")!!).size)
    }

    @Test
    fun appleSignInComesBackThroughItsLink() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().also { controller = it }
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        activity.tap("Continue with Apple")
        waitFor("the browser") { shadowOf(activity).peekNextStartedActivity() != null }
        val page = Uri.parse(shadowOf(activity).nextStartedActivity.data.toString())
        assertEquals("appleid.apple.com", page.host)
        val consent = OkHttpClient().newCall(Request.Builder().url("${backend.url}/stub/apple/authorize?${page.encodedQuery}&email=ivy@example.com").build())
            .execute().use { it.body!!.string() }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(Regex("\"return_url\":\"([^\"]+)\"").find(consent)!!.groupValues[1])))
        val account = (RuntimeEnvironment.getApplication() as MonoApp).accountService
        waitFor("the session") { account.session.authStateFlow.value is SignedIn }
        assertEquals("apple", (account.session.authStateFlow.value as SignedIn).method)
    }

    @Test
    fun aSignInFinishedInTheBrowserWhileTheAppWasClosedResumesAtTheNextStart() {
        val first = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = first.get()
        ShadowLooper.idleMainLooper()
        activity.tap("Continue with Google")
        waitFor("the browser") { shadowOf(activity).peekNextStartedActivity() != null }
        val page = Uri.parse(shadowOf(activity).nextStartedActivity.data.toString())
        OkHttpClient().newCall(Request.Builder().url("${backend.url}/stub/google/authorize?${page.encodedQuery}&email=jo@example.com").build()).execute().close()
        // The app was closed before the link came back: the next start finishes the sign-in.
        first.pause().stop().destroy()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val account = (RuntimeEnvironment.getApplication() as MonoApp).accountService
        waitFor("the session") { account.session.authStateFlow.value is SignedIn }
        assertEquals("google", (account.session.authStateFlow.value as SignedIn).method)
    }

    @Test
    fun emailCodeTypedIntoTheScreenSignsIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().also { controller = it }.get()
        ShadowLooper.idleMainLooper()
        activity.tap("Continue with email")
        ShadowLooper.idleMainLooper()
        activity.type("sign-in-email", "hal@example.com")
        activity.tap("Send code")
        waitFor("the code field") { activity.nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "sign-in-code" } }
        val mail = OkHttpClient().newCall(Request.Builder().url("${backend.url}/stub/mail?to=hal@example.com").build()).execute().use { it.body!!.string() }
        activity.type("sign-in-code", Regex("\"code\":\"(\\d{6})\"").find(mail)!!.groupValues[1])
        val account = (RuntimeEnvironment.getApplication() as MonoApp).accountService
        waitFor("the session") { account.session.authStateFlow.value is SignedIn }
        assertEquals("email", (account.session.authStateFlow.value as SignedIn).method)
    }

    @Test
    @Config(qualifiers = "ja")
    fun theSignInScreenSpeaksThePhonesLanguageAndTheOneChosenInTheHub() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().also { controller = it }.get()
        waitFor("Japanese") { activity.texts().containsAll(listOf("Googleで続ける", "Appleで続ける", "メールで続ける", "利用規約", "無料で始められます。")) }
        // Signed in, the hub's 한국어 becomes the app's language; signed out again, the screen is in it.
        val account = (RuntimeEnvironment.getApplication() as MonoApp).accountService
        runBlocking { account.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        waitFor("the home") { activity.nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Settings" } } }
        activity.tap("Settings")
        waitFor("the hub") { "한국어" in activity.texts() }
        activity.tap("한국어")
        account.signOut()
        waitFor("Korean") { activity.texts().containsAll(listOf("Google로 계속하기", "Apple로 계속하기", "이메일로 계속하기")) }
    }
}
