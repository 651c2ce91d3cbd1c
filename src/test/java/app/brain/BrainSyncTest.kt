package app.brain

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.actions2.SignedIn
import app.chat.SyncManager
import app.model2.DeviceKeyStore
import app.model2.HttpMethod
import app.model2.KeyVault
import app.model2.MonoApiClient
import app.model2.SessionStore
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import net.garrobex.ServerUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BrainRoutes
import stubs.backend.MonoBackend

@RunWith(RobolectricTestRunner::class)
class BrainSyncTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = MonoBackend()
    private val email = "ann@example.com"
    private lateinit var services: SyncManager

    @Before
    fun setUp() {
        TestKeyStore.install()
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        // The services object as MonoApp makes it, signed in on a registered device (the sign-in part's work).
        val vault = KeyVault(context)
        val api = MonoApiClient(SessionStore(vault, null), DeviceKeyStore(vault), { null }, ServerUrl(context), OkHttpClient(), {})
        val token = backend.signIn(email)
        api.auth.save(token, SignedIn("Ann", "", "email"))
        val device = runBlocking {
            api.requestJson(HttpMethod.POST, "/api/mono/v1/brain/devices", body = buildJsonObject { put("public_key", "phone-key") })
        } as JsonObject
        api.auth.save(token, SignedIn("Ann", device["device_id"]!!.jsonPrimitive.content, "email"))
        services = SyncManager(context, api)
    }

    @After
    fun tearDown() {
        if (::services.isInitialized) services.brainJob?.cancel()
        backend.stop()
    }

    /** Another device of the account pushes [path] through the server. */
    private fun otherDeviceWrites(path: String, text: String) {
        val token = backend.signIn(email)
        val device = http("POST", "/api/mono/v1/brain/devices", token, """{"public_key":"mac-key"}""")
        val id = Regex("\"device_id\":\"([^\"]+)\"").find(device)!!.groupValues[1]
        http("POST", "/api/mono/v1/brain/roots/mono/ops", token,
            """{"ops":[{"op_id":"op_mac1","device_id":"$id","path":"$path","kind":"write","base_rev":0,"text":"$text","at":"2026-05-01T08:00:00Z"}]}""")
    }

    private fun http(method: String, path: String, token: String, body: String): String =
        OkHttpClient().newCall(Request.Builder().url(backend.url + path).header("Authorization", "Bearer $token")
            .method(method, body.toRequestBody("application/json".toMediaType())).build()).execute().use { it.body!!.string() }

    private fun serverText(path: String): String? = synchronized(backend.lock) {
        backend.part<BrainRoutes>().root(backend.accountByEmail(email)!!, BrainClient.ROOT).docs[path]?.text
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aWrittenPageGoesUpAndTheOtherDevicesPagesComeDown() {
        otherDeviceWrites("people/bea.md", "# Bea\\n- met at the market")
        services.brainStore.writePage("me.md", "# Me\n- likes green tea")

        services.startBrainSync()

        waitFor("the sync") { services.brainStore.snapshots.value.let { it.pendingPaths.isEmpty() && "people/bea.md" in it.pages } }
        assertEquals("# Me\n- likes green tea", serverText("me.md"))
        assertEquals("# Bea\n- met at the market", File(context.filesDir, "MonoBook/Brain/people/bea.md").readText())
        assertEquals(SyncStatus.Idle, services.cardsStore.state.value)

        // A page written while the app is in front goes up without another start.
        services.brainStore.writePage("days/2026-05-01.md", "## 你\n- 09:30 walked to the river")
        waitFor("the second push") { serverText("days/2026-05-01.md") != null }
    }

    @Test
    fun aWipeEmptiesTheLocalBook() {
        services.brainStore.writePage("me.md", "# Me")
        services.brainClient.open(BrainClient.ROOT, (services.api.auth.authStateFlow.value as SignedIn).deviceId)
        assertEquals(SyncStatus.Idle, runBlocking { services.cardsStore.performSync() })

        backend.part<BrainRoutes>().wipe(email, BrainClient.ROOT)
        services.brainStore.writePage("tastes.md", "- tea")

        assertEquals(SyncStatus.Wiped, runBlocking { services.cardsStore.performSync() })
        val book = services.brainStore.snapshots.value
        assertTrue(book.pages.isEmpty() && book.pendingPaths.isEmpty())
        assertTrue(File(context.filesDir, "MonoBook/Brain").list()!!.isEmpty())
    }

    @Test
    fun signedOutTheSyncStaysIdleAndKeepsThePage() {
        services.api.auth.clear()
        services.brainClient.close()
        services.brainStore.writePage("me.md", "# Me")

        assertEquals(SyncStatus.Idle, runBlocking { services.cardsStore.performSync() })
        assertEquals(setOf("me.md"), services.brainStore.snapshots.value.pendingPaths)
        assertEquals(null, serverText("me.md"))
    }
}
