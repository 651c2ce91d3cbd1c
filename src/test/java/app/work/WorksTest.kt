package app.work

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.chat.BotKey
import app.chat.Page
import app.chat.RecentWork
import app.chat.Work
import app.chat.WorksItem
import app.chat.WorksOverview
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.ChatRoutes
import stubs.backend.MonoBackend
import stubs.backend.WorksRoutes
import testing.TestKeyStore
import testing.end
import testing.startAt
import testing.tap
import testing.texts
import testing.typeInto
import testing.waitFor
import java.io.File

/** The works desk's pages as the program opens them from their links (mono://page/works…, work/<id>) and their buttons, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class WorksTest {
    private val backend = MonoBackend()
    private val app get() = ApplicationProvider.getApplicationContext<MonoApp>()
    private val works get() = app.bookServices.workRepository
    private val stand get() = backend.part<WorksRoutes>()
    private val shown = ArrayList<ActivityController<MainActivity>>()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com", "Ann")) }, "email") }
    }

    @After
    fun stop() {
        shown.forEach { it.end() }
        backend.stop()
    }

    private fun at(path: String) = startAt(path).also { shown += it }.get()

    private val MainActivity.top get() = actionChannel.stack.last().destination

    /** The https page the program sent to the browser last. */
    private fun MainActivity.browsed(): String {
        waitFor("the browser", this) { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString!! }
    }

    @Test
    fun theWorksHomeListsTheWorksAndOpensOne() {
        val tiles = stand.draft("ann@example.com", "Tiles")
        val home = at("works")
        waitFor("the works", home) { home.texts().containsAll(listOf("Tiles · draft", "Money", "Overview", "Archive")) }
        home.tap("Tiles · draft")
        assertEquals(Page(WorksItem(Work(tiles))), home.top)
        waitFor("the work's page", home) { "Duplicate" in home.texts() && "Money" !in home.texts() }
    }

    @Test
    fun aQuestionOnTheWorksHomeGoesToMonosRiver() {
        val home = at("works")
        waitFor("the question's field", home) { "Ask about your works" in home.texts() }
        home.typeInto("how do the tiles sell?")
        home.tap("Ask about your works")
        waitFor("Mono's river", home) { home.top == Page(BotKey("mono")) }
        waitFor("the reply", home) { "You said: how do the tiles sell?" in home.texts() }
        assertEquals(listOf("mono" to "how do the tiles sell?"), synchronized(backend.lock) { backend.part<ChatRoutes>().turns.map { it.bot to it.said } })
    }

    /** drawItem's WorksOverview (the home's "Overview") and RecentWork (a matter's "Recent work") open a work's page. */
    @Test
    fun theOverviewAndAMattersRecentWorkOpenTheWorks() {
        val tiles = stand.draft("ann@example.com", "Tiles")
        val home = at("works")
        waitFor("the works", home) { "Overview" in home.texts() }
        home.tap("Overview")
        assertEquals(Page(WorksOverview), home.top)
        waitFor("the overview", home) { home.texts().containsAll(listOf("Tiles · draft", "Ask mono about your works")) && "Overview" !in home.texts() }

        val matter = at("matter/" + backend.part<ChatRoutes>().openMatter("ann@example.com", "Tile the kitchen"))
        waitFor("the matter", matter) { "Recent work" in matter.texts() }
        matter.tap("Recent work")
        assertEquals(Page(RecentWork), matter.top)
        waitFor("the recent work", matter) { "All works" in matter.texts() && "Tiles · draft" in matter.texts() }
        matter.tap("Tiles · draft")
        assertEquals(Page(WorksItem(Work(tiles))), matter.top)
    }

    @Test
    fun anArchivedWorkIsRestoredFromTheArchive() {
        val old = stand.draft("ann@example.com", "Old")
        runBlocking { works.refresh(); assertTrue(works.archiveWork(works.stateFlow.value.findHomeItem(old)!!)) }
        val home = at("works")
        waitFor("the works", home) { "Archive" in home.texts() }
        assertFalse("Old · draft" in home.texts())
        home.tap("Archive")
        waitFor("the archive", home) { "Old · draft" in home.texts() && "Money" !in home.texts() }
        home.tap("Restore")
        waitFor("restored", home) { works.stateFlow.value.findHomeItem(old)?.isArchived == false }
    }

    @Test
    fun theMoneyPagesOpenInTheBrowserOnceTheDeskIsOpen() {
        val money = at("works-money")
        waitFor("the money", money) { "Pay out" in money.texts() }
        money.tap("Payout settings")
        waitFor("the closed notice", money) { "Payouts aren't open yet. Your money waits here until they are." in money.texts() }
        assertNull(shadowOf(money).peekNextStartedActivity())

        stand.openDesk("ann@example.com", "https://desk.example")
        money.tap("Pay out")
        assertEquals("https://desk.example/payout", money.browsed())
        money.tap("Export statements")
        assertEquals("https://desk.example/statements", money.browsed())
    }

    @Test
    fun theIntroShowsTheInvitationWhoseOfferStarts() {
        // The open intro has read that there is no invitation (the stand-in's own answer, counted); the offer comes live.
        backend.failNext("GET", "/api/mono/v1/works/invitation", stubs.backend.Fail(404, "NO_INVITATION"))
        val intro = at("works-intro")
        waitFor("the intro's read", intro) { backend.failuresLeft("GET") == 0 }
        stand.offer("ann@example.com", "o1", "Sell your Lisbon walk")
        waitFor("the invitation", intro) { intro.texts().containsAll(listOf("Sell your Lisbon walk", "Start", "Dismiss")) }
        waitFor("seen", intro) { works.stateFlow.value.invitation?.unseen == false }
        intro.tap("Start")
        waitFor("started", intro) { "Start" !in intro.texts() }
        assertEquals(setOf("o1"), works.stateFlow.value.offerStarted)

        intro.tap("Not now")
        waitFor("the works home", intro) { "Money" in intro.texts() && "Not now" !in intro.texts() }
        assertFalse("How works work" in intro.texts())
    }

    @Test
    fun aCodeRedeemsOnceAndTheDeskOpensFromTheIntro() {
        stand.code("GIFT-1")
        val intro = at("works-intro")
        // Until the page has slid in, the home (and its composer's field) is drawn beneath it.
        waitFor("the intro", intro) { "Redeem" in intro.texts() && "Contents" !in intro.texts() }
        intro.typeInto(" GIFT-1 ")
        intro.tap("Redeem")
        waitFor("redeemed", intro) { "Redeemed." in intro.texts() }
        intro.tap("Redeem")
        waitFor("refused", intro) { "That code doesn't work." in intro.texts() }

        intro.tap("Open the desk")
        waitFor("closed", intro) { works.stateFlow.value.joinClosed }
        stand.openDesk("ann@example.com", "https://desk.example")
        intro.tap("Open the desk")
        assertEquals("https://desk.example", intro.browsed())
    }

    @Test
    fun aWorkPublishedFromItsLinkShowsInTheLibrary() {
        val id = stand.draft("ann@example.com", "Draft")
        val form = at("works-publish/$id")
        waitFor("the form", form) { "Publish" in form.texts() && "Contents" !in form.texts() && works.stateFlow.value.findHomeItem(id) != null }
        form.typeInto("Three days in Lisbon")
        form.tap("Publish")
        waitFor("the work's page", form) { form.top == Page(WorksItem(Work(id))) }
        waitFor("on sale", form) { "on sale" in form.texts() }
        // A work on sale is no draft: the server refuses its deletion (422) and its notice says why.
        assertFalse(runBlocking { works.deleteDraft(works.stateFlow.value.findHomeItem(id)!!) })
        assertEquals("Only drafts can be deleted.", works.stateFlow.value.message)

        val library = at("library")
        waitFor("the library", library) { "Three days in Lisbon" in library.texts() && "by Ann · new" in library.texts() }
    }

    @Test
    fun aWorksPictureIsAddedMadeTheCoverAndTheWorkDuplicated() {
        val id = stand.draft("ann@example.com", "Tiles")
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0)
        val pictures = listOf(File(app.cacheDir, "a.png"), File(app.cacheDir, "b.png")).onEach { it.writeBytes(png) }
        val page = at("work/$id")
        for (picture in pictures) {
            waitFor("the work", page) { "Add a picture" in page.texts() }
            page.tap("Add a picture")
            val pick = shadowOf(page).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            waitFor("the picture", page) { works.stateFlow.value.findHomeItem(id)?.media?.size == pictures.indexOf(picture) + 1 }
        }
        // The first became the cover; the second is made it.
        waitFor("both pictures", page) { "image · cover" in page.texts() && "Make cover" in page.texts() }
        page.tap("Make cover")
        waitFor("the new cover", page) { works.stateFlow.value.findHomeItem(id)!!.media.map { it.role } == listOf("gallery", "cover") }
        // The first row's Remove (ActionDispatcher2 case 15) takes the picture that is no longer the cover away.
        page.tap("Remove")
        waitFor("one picture left", page) { works.stateFlow.value.findHomeItem(id)!!.media.map { it.role } == listOf("cover") }

        page.tap("Duplicate")
        waitFor("the copy's page", page) { (page.top as? Page)?.route.let { it is WorksItem && it.place is Work && (it.place as Work).id != id } }
    }

    @Test
    fun markupIsNoMediaAndAStaleCoverIsRefreshed() = runBlocking {
        val id = stand.draft("ann@example.com", "Draft")
        works.refresh()
        val work = works.stateFlow.value.findHomeItem(id)!!

        assertFalse(works.uploadMedia(work, "<svg xmlns='x'></svg>".toByteArray(), "a.svg", null, false))
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0)
        assertTrue(works.uploadMedia(work, png, "a.png", null, false))
        val loaded = works.stateFlow.value.findHomeItem(id)!!
        assertEquals(listOf("cover"), loaded.media.map { it.role })

        // The first item's version is stale now: the server refuses, the desk reloads, the notice says why.
        assertFalse(works.updateCover(work, loaded.media.single().id))
        assertEquals(WorkRepository.conflictMessage(), works.stateFlow.value.message)
        assertEquals(loaded.version, works.stateFlow.value.findHomeItem(id)!!.version)
    }
}
