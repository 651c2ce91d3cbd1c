package app.files

import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.chat.FileDetail
import app.chat.FilesArchiveRoute
import app.chat.Page
import app.chat.PickFilesRoute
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.backend.FileRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.drawn
import testing.nodes
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import testing.end
import testing.forgetFileProviderRoots
import testing.shows
import testing.solidPng
import testing.startAt
import testing.tap
import testing.texts
import testing.waitFor

/** The files' pages as the program opens them from their links (mono://page/files…, file/<id>, pick-files), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class FilesPagesTest {
    private val backend = MonoBackend()
    private val app get() = ApplicationProvider.getApplicationContext<MonoApp>()
    private val files get() = app.bookServices.fileRepository
    private val shown = ArrayList<ActivityController<*>>()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        forgetFileProviderRoots()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
    }

    @After
    fun stop() {
        @Suppress("UNCHECKED_CAST")
        shown.forEach { (it as ActivityController<androidx.activity.ComponentActivity>).end() }
        backend.stop()
    }

    private fun at(path: String) = startAt(path).also { shown += it }.get()

    @Suppress("UNCHECKED_CAST")
    private fun endLast() = (shown.removeAt(shown.lastIndex) as ActivityController<androidx.activity.ComponentActivity>).end()

    private fun upload(name: String, text: String) = runBlocking { files.uploadFile(text.toByteArray(), name, "text/plain")!! }

    @Test
    fun theListOpensAFileWhosePagePinsAndArchivesIt() {
        val id = upload("note.txt", "Buy paint")
        val list = at("files")
        waitFor("the list", list) { "note.txt" in list.texts() }
        list.tap("note.txt")
        assertEquals(Page(FileDetail(id)), list.actionChannel.stack.last().destination)

        // MainActivity is single-task: the list's ends before the file's link starts another.
        endLast()
        val page = at("file/$id")
        waitFor("the file's page", page) { "Buy paint" in page.texts() && "Pin" in page.texts() }
        page.tap("Pin")
        waitFor("pinned", page) { "Unpin" in page.texts() }
        page.tap("Archive")
        waitFor("archived", page) { "Unarchive" in page.texts() }

        endLast()
        val archive = at("files-archive")
        assertEquals(Page(FilesArchiveRoute), archive.actionChannel.stack.last().destination)
        waitFor("the archive", archive) { "note.txt" in archive.texts() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anImageShowsItsThumbnailInTheList() {
        runBlocking { files.uploadFile(solidPng(Color.RED), "red.png", "image/png") }
        val list = at("files")
        waitFor("the thumbnail", list) { "red.png" in list.texts() && list.drawn().shows(Color.RED) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anImageOnItsPageOpensWholeToBeSavedSharedOrReported() {
        val png = solidPng(Color.RED)
        val id = runBlocking { files.uploadFile(png, "red.png", "image/png")!! }
        val page = at("file/$id")
        waitFor("the preview", page) { page.nodes().any { "red.png" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        page.tap("red.png")
        // The first commit's viewer (app.shop.ScreenContent mode 2) in the page's place; Save and Share wait for the file's copy.
        fun share() = page.nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Share" } }
        waitFor("the viewer", page) { "Open in\u2026" !in page.texts() && "Save" in page.texts() && share()?.config?.contains(SemanticsProperties.Disabled) == false }
        page.tap("Share")
        val send = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        assertArrayEquals(png, app.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.use { it.readBytes() })
        // Its menu (the round button after Close) offers the report: the viewer closes and the page asks what's wrong.
        val unnamed = page.nodes().filter { n -> SemanticsActions.OnClick in n.config && SemanticsProperties.Text !in n.config && SemanticsProperties.ContentDescription !in n.config }
        unnamed[1].config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the menu", page) { "Report this\u2026" in page.texts() }
        page.tap("Report this\u2026")
        waitFor("the report sheet", page) { "What's wrong with this?" in page.texts() && page.texts().any { it.startsWith("IMG · ") } }
    }

    @Test
    fun aVideoPlaysOnItsPage() {
        val id = runBlocking { files.uploadFile(ByteArray(64), "walk.mp4", "video/mp4")!! }
        val page = at("file/$id")
        fun videos(v: android.view.View): Int = if (v is android.widget.VideoView) 1 else
            (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).sumOf { videos(g.getChildAt(it)) } } ?: 0
        waitFor("the player", page) { "walk.mp4" in page.texts() && videos(page.window.decorView) == 1 }
    }

    @Test
    fun aFileAddedFromTheListIsReadUploadedAndListed() {
        val picked = java.io.File(app.cacheDir, "plan.txt").apply { writeText("Walls first") }
        val list = at("files")
        waitFor("the list", list) { "Add files" in list.texts() }
        list.tap("Add files")
        val pick = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(list).receiveResult(pick, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitFor("the new file", list) { "plan.txt" in list.texts() }
        val file = files.fileState.value.all.single()
        assertArrayEquals("Walls first".toByteArray(), runBlocking { files.downloadFile(file, peek = false)!!.readBytes() })
    }

    @Test
    fun aFileDeletedFromItsPageWaitsInRecentlyDeletedUntilRestoredOrDeletedNow() {
        val id = upload("note.txt", "Buy paint")
        val trashed = at("file/$id")
        waitFor("the file's page", trashed) { "Delete" in trashed.texts() }
        trashed.tap("Delete")
        waitFor("in the trash", trashed) { "Restore" in trashed.texts() }
        // MainActivity is single-task: each page's ends before the next link starts another.
        endLast()
        val deleted = at("files-deleted")
        waitFor("Recently Deleted", deleted) { deleted.texts().any { it.startsWith("TXT · 30 days left") } }
        endLast()
        val page = at("file/$id")
        waitFor("the trashed file's page", page) { "Restore" in page.texts() }
        page.tap("Restore")
        waitFor("restored", page) { "Pin" in page.texts() && files.fileState.value.all.map { it.id } == listOf(id) }

        page.tap("Delete")
        waitFor("in the trash again", page) { "Delete now" in page.texts() }
        page.tap("Delete now")
        waitFor("gone", page) { "This file is no longer in your files." in page.texts() }
    }

    @Test
    fun aFileIsAskedAboutInTheRiverFromItsPage() {
        val id = upload("note.txt", "Buy paint")
        val page = at("file/$id")
        waitFor("the file's page", page) { "Ask about it" in page.texts() }
        page.tap("Ask about it")
        // It waits in the draft of the bot the river shows, at its current version, and the river shows again.
        val sync = app.bookServices
        waitFor("the river", page) { page.actionChannel.stack.none { it.destination == Page(FileDetail(id)) } }
        assertEquals(listOf(id to 1), sync.getRiver(sync.selectedBotId.value).state.value.draftAttachments.map { it.fileId to it.pinnedVersion })
    }

    @Test
    fun anEarlierVersionIsRestoredFromTheFilesPage() {
        val id = upload("note.txt", "Buy paint")
        runBlocking { files.restoreVersion(id, 1) }
        val page = at("file/$id")
        waitFor("the versions", page) { "Version 2 · Restored from version 1 · current" in page.texts() }
        page.tap("Restore")
        waitFor("a third version", page) { "Version 3 · Restored from version 1 · current" in page.texts() }
    }

    @Test
    fun aMarkdownFileReadsAsAPageWhoseOutlineFocusesASection() {
        val id = upload("plan.md", "# Plan\n\nWalls **first**, then the floor.\n\n## Floor\n\nOak boards, sanded twice.")
        val page = at("file/$id")
        // Drawn by the first commit's page body (ArticleSummary): the heading and the bold word as such, no markup.
        waitFor("the page", page) { "Plan" in page.texts() && "Walls first, then the floor." in page.texts() }
        assertTrue(page.texts().toString(), page.texts().none { it.startsWith("#") || "**" in it })
        // The outline's Focus on Floor shows that section alone, under its words and reading time; Full doc, all again.
        page.tap("Outline")
        waitFor("the outline", page) { page.texts().count { it == "Focus" } == 2 }
        page.nodes().filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Focus" } }[1]
            .config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        waitFor("the section", page) { "Walls first, then the floor." !in page.texts() && "Oak boards, sanded twice." in page.texts() }
        assertTrue(page.texts().toString(), page.texts().any { it.endsWith("words · ~1 min read") })
        page.tap("Full doc")
        waitFor("the whole page", page) { "Walls first, then the floor." in page.texts() }
    }

    @Test
    fun theFilesPageSharesItsBytesThroughTheShareSheet() {
        val id = upload("note.txt", "Buy paint")
        val page = at("file/$id")
        waitFor("the file's page", page) { "Open in…" in page.texts() }
        page.tap("Share")
        waitFor("the share sheet", page) { shadowOf(page).peekNextStartedActivity() != null }
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertArrayEquals("Buy paint".toByteArray(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
    }

    @Test
    fun aFileMonoMadeKeepsItsActionsUnderMore() {
        val id = upload("plan.md", "# Plan")
        val files = backend.part<FileRoutes>().files
        val added = files.getValue(id)
        files[id] = FileRoutes.FileRec(id, added.account, added.name, added.kind, "made", added.day).apply { versions += added.versions }
        val page = at("file/$id")
        waitFor("the file's page", page) { "Open in…" in page.texts() }
        assertTrue("Pin" !in page.texts())
        page.tap("More")
        waitFor("its actions", page) { "Pin" in page.texts() && "Delete" in page.texts() }
    }

    @Test
    fun thePickerAttachesTheChosenFilesToTheDraft() {
        val id = upload("note.txt", "Buy paint")
        val other = upload("other.txt", "Call Bob")
        val picker = at("pick-files")
        waitFor("the picker", picker) { picker.texts().containsAll(listOf("note.txt", "other.txt", "Attach")) }
        picker.tap("other.txt")
        picker.tap("note.txt")
        waitFor("two chosen", picker) { "Attach 2" in picker.texts() }
        picker.tap("Attach 2")
        // In the order they were chosen, each pinned to its current version.
        val draft = app.bookServices.getRiver(app.bookServices.selectedBotId.value).state.value.draftAttachments
        assertEquals(listOf(other, id), draft.map { it.fileId })
        assertEquals(listOf(1, 1), draft.map { it.pinnedVersion })
        assertTrue(picker.actionChannel.stack.none { it.destination == Page(PickFilesRoute) })
        // The composer shows them waiting in the draft; the first one's Remove takes it out.
        waitFor("the files in the draft", picker) { "note.txt" in picker.texts() && "other.txt" in picker.texts() }
        picker.tap("Remove")
        waitFor("the draft without it", picker) { app.bookServices.getRiver(app.bookServices.selectedBotId.value).state.value.draftAttachments.map { it.fileId } == listOf(id) }
    }
}
