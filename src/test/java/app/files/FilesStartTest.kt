package app.files

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.test.core.app.ApplicationProvider
import testing.TestKeyStore
import app.files2.HereFile
import app.files2.TrashedFile
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import java.io.File

/** From the program's start: a file shared into the app is uploaded, then listed, opened, trashed and restored by the app's files. */
@RunWith(RobolectricTestRunner::class)
class FilesStartTest {
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aSharedFileIsInTheFilesAndGoesToTheTrashAndBack() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
        val shared = File(app.cacheDir, "receipt.pdf").apply { writeBytes("%PDF-1.4 receipt".toByteArray()) }
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

        val files = app.bookServices.fileRepository
        val until = System.currentTimeMillis() + 10_000
        while (files.fileState.value.all.none { it.name == "receipt.pdf" }) {
            assertTrue("the shared file never reached the files", System.currentTimeMillis() < until)
            ShadowLooper.idleMainLooper()
            files.refreshLists()
        }
        val file = files.fileState.value.all.single()
        // A file:// uri has no type of its own: the share's is taken.
        assertEquals("pdf", file.kind)
        assertEquals(HereFile(file), files.getFileInfo(file.id))
        assertArrayEquals(shared.readBytes(), files.downloadFile(file, peek = false)!!.readBytes())

        assertTrue(files.moveToRecentlyDeleted(file.id))
        assertTrue(files.getFileInfo(file.id) is TrashedFile)
        assertEquals(listOf(file.id), files.fileState.value.trashed.map { it.id })
        files.restoreFromTrash(file.id)
        assertEquals(listOf(file.id) to emptyList<String>(), files.fileState.value.all.map { it.id } to files.fileState.value.trashed.map { it.id })
    }

    @Test
    fun aPdfSharedFromMonosOwnDocumentsGoesUpUnderItsNameAndType() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
        File(app.filesDir, "MonoBook/share/map.pdf").apply { parentFile!!.mkdirs(); writeBytes("%PDF-1.4 map".toByteArray()) }
        val uri = DocumentsContract.buildDocumentUri("ai.pellaro.mono.documents", "root/share/map.pdf")
        // A mixed share (*/*) with a file:// item too: the wildcard is no file's type.
        val csv = Uri.fromFile(File(app.cacheDir, "budget.csv").apply { writeText("rent,900") })
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(uri, csv))).setup()
        val files = app.bookServices.fileRepository
        val until = System.currentTimeMillis() + 10_000
        while (files.fileState.value.all.size < 2) {
            assertTrue("the shared file never reached the files", System.currentTimeMillis() < until)
            ShadowLooper.idleMainLooper()
            files.refreshLists()
        }
        val file = files.fileState.value.all.single { it.name == "map.pdf" }
        assertEquals("map.pdf" to "pdf", file.name to file.kind)
        assertEquals("application/octet-stream", synchronized(backend.lock) { backend.part<stubs.backend.FileRoutes>().files.values.single { it.name == "budget.csv" }.version.contentType })
    }
}
