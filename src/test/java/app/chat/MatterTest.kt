package app.chat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.actions2.SignedIn
import testing.TestKeyStore
import app.model.MatterState
import app.model2.ApiError
import app.model2.DeviceKeyStore
import app.model2.KeyVault
import app.model2.MatterApi
import app.model2.MonoApiClient
import app.model2.SessionStore
import kotlinx.coroutines.runBlocking
import net.garrobex.ServerUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.ChatRoutes
import stubs.backend.MonoBackend
import java.io.File

/** Matters against the stand-in: the cached list, a strike undone in time, a hand-off, and a matter's follows. */
@RunWith(RobolectricTestRunner::class)
class MatterTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = MonoBackend().also { it.start(); System.setProperty("mono.server_url", it.url) }

    @After
    fun stop() = backend.stop()

    @Test
    fun mattersListStrikeUnstrikeHandAndFollows() = runBlocking {
        TestKeyStore.install()
        val vault = KeyVault(context)
        val session = SessionStore(vault, null).apply { save(backend.signIn("ann@example.com"), SignedIn("Ann", "", "email")) }
        val matters = MatterApi(MonoApiClient(session, DeviceKeyStore(vault), { null }, ServerUrl(context), OkHttpClient(), {}))
        val id = backend.part<ChatRoutes>().openMatter("ann@example.com", "Book the dentist", follow = "Check for a free slot")

        val cache = File(context.cacheDir, "matters.json")
        val listed = matters.fetchMattersCached(cache).single()
        assertEquals(Triple(id, "Book the dentist", "mono"), Triple(listed.matterId, listed.title, listed.bot))
        assertTrue(listed.isActive() && cache.readText().contains(id))

        assertTrue(matters.strikeMatter(id) > System.currentTimeMillis())
        assertEquals(MatterState.Dropped, matters.fetchMattersCached(null).single().matterState())
        assertTrue(matters.unstrikeMatter(id))
        try { matters.unstrikeMatter(id); fail() } catch (e: ApiError) { assertEquals("UNDO_EXPIRED" to 409, e.code to e.status) }

        matters.handOffMatter(id, "ada")
        assertEquals("ada", matters.fetchMattersCached(null).single().bot)
        assertEquals(listOf("Check for a free slot"), matters.fetchFollows(id).map { it.goal })
    }
}
