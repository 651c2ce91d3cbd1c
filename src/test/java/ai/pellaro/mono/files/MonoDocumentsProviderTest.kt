package ai.pellaro.mono.files

import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.DocumentsContract.Root
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class MonoDocumentsProviderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val authority = "ai.pellaro.mono.documents"

    private fun writeNotes() {
        val book = File(context.filesDir, "MonoBook")
        File(book, "notes").mkdirs()
        File(book, "notes/day.md").writeText("# Monday\nwalked")
        File(book, "about.txt").writeText("about")
        File(book, ".hidden").writeText("x")
    }

    @Test
    fun listsTheBookAndOpensANote() {
        writeNotes()
        val resolver = context.contentResolver
        resolver.query(DocumentsContract.buildRootsUri(authority), null, null as Bundle?, null)!!.use { c ->
            assertEquals(1, c.count)
            c.moveToFirst()
            assertEquals("root", c.getString(c.getColumnIndexOrThrow(Root.COLUMN_DOCUMENT_ID)))
        }
        val names = mutableListOf<String>()
        resolver.query(DocumentsContract.buildChildDocumentsUri(authority, "root"), null, null as Bundle?, null)!!.use { c ->
            while (c.moveToNext()) names += c.getString(c.getColumnIndexOrThrow(Document.COLUMN_DOCUMENT_ID)) + " " +
                c.getString(c.getColumnIndexOrThrow(Document.COLUMN_MIME_TYPE))
        }
        // Brain is the brain book's folder, which the app makes when it starts.
        assertEquals(listOf("root/about.txt text/plain", "root/Brain ${Document.MIME_TYPE_DIR}", "root/notes ${Document.MIME_TYPE_DIR}"), names)
        val text = resolver.openInputStream(DocumentsContract.buildDocumentUri(authority, "root/notes/day.md"))!!
            .use { it.readBytes().decodeToString() }
        assertEquals("# Monday\nwalked", text)
    }

    @Test
    fun refusesAnIdThatClimbsOutOfTheBook() {
        writeNotes()
        File(context.filesDir, "secret.txt").writeText("secret")
        assertThrows(FileNotFoundException::class.java) {
            context.contentResolver.openInputStream(DocumentsContract.buildDocumentUri(authority, "root/../secret.txt"))
        }
    }
}
