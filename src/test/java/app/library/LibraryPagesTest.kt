package app.library

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import testing.setContent
import androidx.test.core.app.ApplicationProvider
import app.chat.LibraryAuthor
import app.chat.LibraryRoute
import app.chat.LibraryStory
import app.chat.Page
import app.chat.ReaderBook
import app.chat.ScreenKey
import app.chat.TokenMarker
import app.chat.Work
import app.chat.WorksArchive
import app.files.SelfPageScreen
import app.files.ShowWorksSection
import app.files.WorksArchiveScreen
import app.ui.showRecentWork
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import stubs.backend.WorksRoutes
import testing.TestKeyStore
import testing.tap
import testing.texts

/** The library's and the works' pages as the navigation host draws them for their routes, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LibraryPagesTest {
    private val backend = MonoBackend()
    private val app get() = ApplicationProvider.getApplicationContext<MonoApp>()
    private val sync get() = app.bookServices
    private val opened = ArrayList<Any>()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        backend.signIn("bob@example.com", "Bob")
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com", "Ann")) }, "email") }
    }

    /** The activity the test composes its pages in. */
    private var shown: MainActivity? = null

    @After
    fun stop() {
        // The pages leave first, so their effects stop: an answer still on its way can't ask for a frame after the
        // test (a frame left scheduled is dropped with the looper's queue, and the next test's compositions wait for it).
        shown?.setContent {}
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) = waitFor(what, null, done)

    private fun waitFor(what: String, activity: MainActivity?, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what: " + activity?.texts() }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    private val open: (ScreenKey) -> Unit = { opened += it }

    @Test
    fun theLibraryLeadsToAStoryItsMakerAndTheReader() {
        val story = backend.part<WorksRoutes>().draft("bob@example.com", "Lisbon walk", "on_sale")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/library"))).setup().get().also { shown = it }
        ShadowLooper.idleMainLooper()
        assertEquals(Page(LibraryRoute), activity.actionChannel.stack.last().destination)

        activity.setContent { LibraryScreen(0f, 0f, sync, {}, {}, open, "Library", false) }
        waitFor("the feed", activity) { "Lisbon walk · Bob" in activity.texts() }
        activity.tap("Lisbon walk · Bob")
        assertEquals(LibraryStory(story), opened.last())

        // The story: its maker's page, then a follow-along that names the new run after the story and goes back to its river.
        var back = false
        var named: Pair<String, String>? = null
        activity.setContent { LibraryStoryScreen(story, null, "Story", 0f, 0f, false, sync.workRepository, sync, { back = true }, open, { id, name -> named = id to name }) }
        waitFor("the story") { "Follow along" in activity.texts() }
        activity.tap("by Bob")
        val bob = (opened.last() as LibraryAuthor).authorId
        activity.tap("Follow along")
        waitFor("the run") { back }
        assertEquals("Lisbon walk", named!!.second)

        activity.setContent { LibraryAuthorScreen(bob, "Bob", 0f, 0f, false, sync, {}, {}, open) }
        waitFor("the maker") { "Follow" in activity.texts() }
        activity.tap("Follow")
        waitFor("followed") { "Following" in activity.texts() }

        // The reader: every story, one opened to read; one gone says so.
        activity.setContent { ReaderScreen("Reading list", 0f, 0f, false, sync.libraryRepository, {}, {}, open) }
        waitFor("the reader") { activity.texts().containsAll(listOf("Reading list", "Lisbon walk · Bob")) }
        activity.tap("Lisbon walk · Bob")
        assertEquals(ReaderBook(story), opened.last())
        activity.setContent { ReaderBookScreen("gone", "Read", 0f, 0f, false, sync.libraryRepository, {}) }
        waitFor("a story that is gone") { "This isn't in the library anymore." in activity.texts() }
        activity.setContent { ReaderAgentScreen("Picks", 0f, 0f, false, sync.libraryRepository, {}) }
        waitFor("the agent's picks") { "Nothing picked yet." in activity.texts() }
    }

    @Test
    fun theWorksPagesOpenWorksArchiveAndRestore() {
        val stand = backend.part<WorksRoutes>()
        val tiles = stand.draft("ann@example.com", "Tiles")
        val old = stand.draft("ann@example.com", "Old")
        val works = sync.workRepository
        runBlocking { works.refresh(); assertTrue(works.archiveWork(works.stateFlow.value.findHomeItem(old)!!)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shown = it }

        var selected: String? = null
        activity.setContent { ShowWorksSection("Works", 0f, 0f, false, works, {}, open, { selected = it }, sync) }
        waitFor("the overview") { "Tiles · draft" in activity.texts() }
        assertTrue("Old · draft" !in activity.texts())
        activity.tap("Archive")
        assertEquals(WorksArchive("all"), opened.last())
        activity.tap("Ask mono about your works")
        assertEquals("mono", selected)

        activity.setContent { WorksArchiveScreen("all", "Archive", 0f, 0f, false, works, {}) }
        waitFor("the archive") { "Old · draft" in activity.texts() }
        activity.tap("Restore")
        waitFor("restored") { works.stateFlow.value.findHomeItem(old)?.isArchived == false }

        val picked = ArrayList<TokenMarker>()
        activity.setContent { showRecentWork("Recent", 0f, 0f, false, sync, { picked += it }, {}) }
        waitFor("the recent work") { "Tiles · draft" in activity.texts() }
        activity.tap("Tiles · draft")
        assertEquals(Work(tiles), picked.last())

        activity.setContent { SelfPageScreen("Your page", 0f, 0f, false, works, {}) }
        waitFor("one's own page") { "Your page opens once a work is on sale." in activity.texts() }
    }
}
