package app.files

import android.content.Context
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import app.actions2.SignedIn
import testing.HeldCall
import testing.TestKeyStore
import app.chat.SyncManager
import app.files2.BookFile
import app.files2.FileInfoMissing
import app.files2.HereFile
import app.files2.TrashedFile
import app.model2.DeviceKeyStore
import app.model2.KeyVault
import app.model2.MonoApiClient
import app.model2.SessionStore
import kotlinx.coroutines.runBlocking
import net.garrobex.ServerUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import stubs.backend.API
import stubs.backend.Fail
import stubs.backend.MonoBackend

/** The user's files through the services object against the backend stand-in: upload, lists, open, trash and back, versions. */
@RunWith(RobolectricTestRunner::class)
class FilesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = MonoBackend()
    private lateinit var files: FileRepository

    @Before
    fun start() {
        TestKeyStore.install()
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        // The services object as MonoApp makes it, signed in.
        val vault = KeyVault(context)
        val session = SessionStore(vault, null)
        session.save(backend.signIn("ann@example.com"), SignedIn("ann@example.com", "", "email"))
        files = SyncManager(context, MonoApiClient(session, DeviceKeyStore(vault), { null }, ServerUrl(context), OkHttpClient(), {})).fileRepository
    }

    @After
    fun stop() = backend.stop()

    private fun ids(list: List<BookFile>) = list.map { it.id }

    @Test
    fun anUploadedFileIsListedOpensGoesToTheTrashAndBack() = runBlocking {
        val bytes = "# Plan\n\nFirst the walls.".toByteArray()
        val id = files.uploadFile(bytes, "plan.md", "text/markdown")!!
        assertEquals(listOf(id), ids(files.fileState.value.all))
        val listed = files.fileState.value.all.single()
        assertEquals("plan.md" to "doc", listed.name to listed.kind)

        // Opens: its info, then its bytes (kept in the cache folder of its version).
        assertEquals(HereFile(listed), files.getFileInfo(id))
        val copy = files.downloadFile(listed, peek = false)!!
        assertArrayEquals(bytes, copy.readBytes())
        assertEquals("plan.md", copy.name)

        // To Recently Deleted, with an undo that brings it back.
        assertTrue(files.moveToRecentlyDeleted(id))
        val s = files.fileState.value
        assertEquals(emptyList<String>() to listOf(id), ids(s.all) to ids(s.trashed))
        assertEquals("Moved to Recently Deleted", s.undo!!.words)
        assertTrue(files.getFileInfo(id) is TrashedFile)
        files.restoreFromTrash(id)
        assertEquals(listOf(id) to emptyList<String>(), ids(files.fileState.value.all) to ids(files.fileState.value.trashed))

        // Deleted for good: the server no longer knows it.
        assertTrue(files.moveToRecentlyDeleted(id))
        assertTrue(files.deleteNow(id))
        assertEquals(FileInfoMissing, files.getFileInfo(id))
        assertTrue(files.fileState.value.let { it.all.isEmpty() && it.trashed.isEmpty() })
    }

    @Test
    fun aListReadOvertakenByAFileAddedMeanwhileDoesNotHideTheFile() {
        val read = HeldCall { files.refreshLists() }
        // The page's read has its empty list back and waits to land; meanwhile a file is added and listed.
        val id = runBlocking { files.uploadFile("a".toByteArray(), "a.txt", "text/plain")!! }
        read.answer.run()
        while (!read.result.isCompleted) read.queued.take().run()
        assertEquals(listOf(id), ids(files.fileState.value.all))
    }

    @Test
    fun pinArchiveAndRestoreAnEarlierVersion() = runBlocking {
        val a = files.uploadFile("a".toByteArray(), "a.txt", "text/plain")!!
        val b = files.uploadFile(byteArrayOf(1, 2), "b.png", "image/png")!!
        // Pinned files come first.
        files.togglePin(files.fileState.value.all.first { it.id == a })
        assertEquals(a, files.fileState.value.all.first().id)
        assertTrue(files.fileState.value.all.first().pinned)

        assertTrue(files.toggleArchive(files.fileState.value.all.first { it.id == b }))
        assertEquals(listOf(a) to listOf(b), ids(files.fileState.value.all) to ids(files.fileState.value.archive))
        // The undo bar's action takes it out of the archive again.
        files.fileState.value.undo!!.onUndo()
        assertEquals(setOf(a, b), ids(files.fileState.value.all).toSet())

        files.restoreVersion(a, 1)
        val restored = files.fetchFile(a)!!
        assertEquals(2, restored.current)
        assertEquals(listOf(2, 1), restored.versions.map { it.number })
    }

    @Test
    fun failedCallsKeepWhatIsKnown() = runBlocking {
        val id = files.uploadFile("x".toByteArray(), "x.txt", "text/plain")!!
        // A refused upload gives no id and leaves the lists alone.
        backend.failNext("POST", "$API/files", Fail(413, "FILE_TOO_LARGE"))
        assertNull(files.uploadFile("y".toByteArray(), "y.txt", "text/plain"))
        // A list that fails keeps its last copy and says so; the info of a file the server can't give now is pending.
        backend.failNext("GET", "$API/files", Fail(503, "UNAVAILABLE"), times = 3)
        files.refreshLists()
        assertEquals(listOf(id), ids(files.fileState.value.all))
        assertTrue(files.fileState.value.loadFailed)
        backend.failNext("GET", "$API/files/{fileId}", Fail(503, "UNAVAILABLE"))
        assertEquals(app.files2.Pending, files.getFileInfo(id))
        // A trash call the server refuses leaves the file where it was.
        backend.failNext("POST", "$API/files/{fileId}/{action}", Fail(503, "UNAVAILABLE"))
        assertFalse(files.moveToRecentlyDeleted(id))
        assertEquals(listOf(id), ids(files.fileState.value.all))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aThumbnailIsScaledDownAndKeptForItsVersion() = runBlocking {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        files.uploadFile(png, "room.png", "image/png")
        val file = files.fileState.value.all.single()
        val thumb = files.loadThumbnail(file)!!
        assertEquals(500 to 375, thumb.width to thumb.height)
        // Kept: the server isn't asked again for the same version.
        backend.failNext("GET", "$API/files/{fileId}/content", Fail(503, "UNAVAILABLE"))
        assertSame(thumb, files.loadThumbnail(file))
        // A file in Recently Deleted shows none.
        assertNull(files.loadThumbnail(file.copy(trashedMs = 1L)))
    }

    @Test
    fun aDownloadNeverLeavesTheCacheFolder() = runBlocking {
        val id = files.uploadFile("x".toByteArray(), "x.txt", "text/plain")!!
        val listed = files.fileState.value.all.single()
        // A name from the server that climbs out of the cache is neither fetched nor written.
        assertNull(files.downloadFile(listed.copy(name = "../../escape.txt"), peek = false))
        assertNull(files.downloadFile(listed.copy(bookId = "../$id"), peek = false))
        assertFalse(java.io.File(context.cacheDir, "escape.txt").exists())
    }
}
