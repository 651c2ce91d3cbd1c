package app.files

import ai.pellaro.mono.MonoApp
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import app.chat.FileDetail
import app.chat.Page
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.tap
import testing.end
import testing.startAt
import testing.texts
import testing.waitFor
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** An office or HTML file's page previews it: a document's paragraphs, a workbook's sheets and cells, a web page. */
@RunWith(RobolectricTestRunner::class)
class FilePreviewTest {
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    /** The activities the test opened. */
    private val shown = ArrayList<ActivityController<ai.pellaro.mono.MainActivity>>()

    @After
    fun stop() {
        shown.forEach { it.end() }
        backend.stop()
    }

    /** The page that the link mono://page/file/[id] opens. */
    private fun page(id: String) = startAt("file/$id").also { shown += it }.get()

    private fun zip(vararg entries: Pair<String, String>): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> for ((name, text) in entries) { z.putNextEntry(ZipEntry(name)); z.write(text.toByteArray()); z.closeEntry() } }
    }.toByteArray()

    @Test
    fun aDocumentAndAWorkbookShowTheirContentOnTheirPage() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val files = app.bookServices.fileRepository
        val w = "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
        val doc = zip("word/document.xml" to "<w:document $w><w:body><w:p><w:pPr><w:pStyle w:val=\"Heading1\"/></w:pPr><w:r><w:t>Plan</w:t></w:r></w:p>" +
            "<w:p><w:r><w:t xml:space=\"preserve\">First the </w:t></w:r><w:r><w:t>walls.</w:t></w:r></w:p></w:body></w:document>")
        val x = "xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\""
        val r = "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
        val book = zip(
            "xl/workbook.xml" to "<workbook $x $r><sheets><sheet name=\"Costs\" sheetId=\"1\" r:id=\"rId1\"/><sheet name=\"Notes\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>",
            "xl/_rels/workbook.xml.rels" to "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/><Relationship Id=\"rId2\" Target=\"worksheets/sheet2.xml\"/></Relationships>",
            "xl/sharedStrings.xml" to "<sst $x><si><t>Paint</t></si><si><t>Call the plumber</t></si></sst>",
            "xl/worksheets/sheet1.xml" to "<worksheet $x><sheetData><row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"C1\"><v>42</v></c></row></sheetData></worksheet>",
            "xl/worksheets/sheet2.xml" to "<worksheet $x><sheetData><row r=\"1\"><c r=\"B1\" t=\"s\"><v>1</v></c></row></sheetData></worksheet>",
        )
        val docId = runBlocking { files.uploadFile(doc, "plan.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document")!! }
        val bookId = runBlocking { files.uploadFile(book, "costs.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")!! }

        var activity = page(docId)
        assertEquals(Page(FileDetail(docId)), activity.actionChannel.stack.last().destination)
        waitFor("the document's text", activity) { activity.texts().any { "First the walls." in it } }
        assertEquals(true, activity.texts().any { it.startsWith("Plan") })

        activity = page(bookId)
        waitFor("the first sheet", activity) { "Paint" in activity.texts() && "42" in activity.texts() }
        activity.tap("Notes")
        waitFor("the second sheet", activity) { "Call the plumber" in activity.texts() }

        // An HTML file shows as a page in its own web view.
        val pageId = runBlocking { files.uploadFile("<h1>Menu</h1><p>Soup of the day</p>".toByteArray(), "menu.html", "text/html")!! }
        activity = page(pageId)
        fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v) else (v as? ViewGroup)?.children?.flatMap(::webViews)?.toList().orEmpty()
        // The lazy list composes its items as it is laid out, which texts() asks for.
        waitFor("the page's web view", activity) { activity.texts(); webViews(activity.window.decorView).isNotEmpty() }
        assertEquals(true, shadowOf(webViews(activity.window.decorView).single()).lastLoadDataWithBaseURL.data.contains("Soup of the day"))
    }
}
