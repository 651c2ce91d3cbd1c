package app.chat

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.actions2.SignedIn
import app.model2.DeviceKeyStore
import app.model2.KeyVault
import app.model2.MonoApiClient
import app.model2.SessionStore
import net.garrobex.ServerUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import stubs.backend.ChatRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore

/** The river of a bot against the backend stand-in: a sent message and its streamed reply, kept across a restart. */
@RunWith(RobolectricTestRunner::class)
class RiverTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = MonoBackend()

    @Before
    fun start() {
        TestKeyStore.install()
        backend.start()
        System.setProperty("mono.server_url", backend.url)
    }

    @After
    fun stop() = backend.stop()

    // The services object as MonoApp makes it, signed in as [email].
    private fun services(email: String?): SyncManager {
        val vault = KeyVault(context)
        val session = SessionStore(vault, null)
        if (email != null) session.save(backend.signIn(email), SignedIn(email, "", "email"))
        val api = MonoApiClient(session, DeviceKeyStore(vault), { null }, ServerUrl(context), OkHttpClient(), {})
        return SyncManager(context, api)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    @Test
    fun aSentMessageStreamsTheReplyIntoTheRiver() {
        val sync = services("ann@example.com")
        backend.part<ChatRoutes>().queueReply("Hello Ann.\n\nThe list is ready.")
        val river = sync.getRiver("mono")
        river.setTitle("draft text")
        river.send("  make me a list  ", sync)
        assertEquals("", river.uiState.value.draft)
        waitFor("the reply") { river.uiState.value.lines.size == 3 && river.uiState.value.writingLineId == null && river.uiState.value.thinking == null }

        val (you, first, second) = river.uiState.value.lines
        assertEquals(Who.you, you.who)
        assertEquals("make me a list", you.text)
        assertEquals(listOf("Hello Ann.", "The list is ready."), listOf(first.text.trim(), second.text.trim()))
        assertTrue(first.who == Who.it && first.turnId == you.turnId && first.id == "say_${you.turnId}_1")
        assertNull(river.uiState.value.replyProblem)
        // The server keeps the turn under the app's own turn id.
        assertEquals(listOf(you.turnId to "make me a list"), backend.part<ChatRoutes>().turns.map { it.id to it.said })

        // A new start reads the river back from its snapshot.
        waitFor("the snapshot") { SyncManager(context, sync.api).getRiver("mono").uiState.value.lines.size == 3 }
        assertEquals(river.uiState.value.lines.map { it.id to it.text }, SyncManager(context, sync.api).getRiver("mono").uiState.value.lines.map { it.id to it.text })
    }

    @Test
    fun aRefusedSendKeepsTheLineAsUnsentAndSaysWhy() {
        val sync = services(null)
        val river = sync.getRiver("mono")
        river.send("hello?", sync)
        waitFor("the refusal") { river.uiState.value.replyProblem != null }
        assertEquals("Your session expired. Sign in again to keep going.", river.uiState.value.replyProblem)
        assertEquals(SyncStatus.Failed, river.uiState.value.lines.single().unsent)
        assertTrue(backend.part<ChatRoutes>().turns.isEmpty())
    }

    @Test
    fun blankTextWithNothingAttachedSendsNothing() {
        val sync = services("ann@example.com")
        val river = sync.getRiver("mono")
        river.send("   ", sync)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(river.uiState.value.lines.isEmpty())
        assertTrue(backend.part<ChatRoutes>().turns.isEmpty())
    }

    @Test
    fun sharedFilesUploadAndTravelWithTheNextMessage() {
        val sync = services("ann@example.com")
        val file = File(context.cacheDir, "menu.pdf").apply { writeBytes("%PDF-1.4 menu".toByteArray()) }
        runBlocking { sync.attachFiles("mono", listOf(Uri.fromFile(file), Uri.fromFile(File(context.cacheDir, "gone.txt")))) }
        val river = sync.getRiver("mono")
        val (failed, ready) = river.uiState.value.draftAttachments
        assertEquals("menu.pdf" to null, ready.name to ready.failedUri)
        assertEquals("gone.txt", failed.name)

        river.send("", sync)
        waitFor("the reply") { river.uiState.value.lines.any { it.files.isNotEmpty() } && river.uiState.value.thinking == null }
        val turn = backend.part<ChatRoutes>().turns.single()
        assertEquals(listOf(ready.fileId), turn.files.map { (it["file_id"] as JsonPrimitive).content })
        assertEquals(listOf(ready), river.uiState.value.lines.first().attachments)
        // The failed one stays on the draft, to be offered again.
        assertEquals(listOf(failed), river.uiState.value.draftAttachments)
    }
}
