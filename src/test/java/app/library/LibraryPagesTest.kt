package app.library

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.chat.LibraryAuthor
import app.chat.LibraryStory
import app.chat.Page
import app.chat.Reader
import app.chat.ReaderBook
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.backend.MonoBackend
import stubs.backend.WorksRoutes
import testing.TestKeyStore
import testing.drawn
import testing.end
import testing.shows
import testing.solidPng
import testing.startAt
import testing.tap
import testing.texts
import testing.typeInto
import testing.waitFor

/** The library's pages as the program opens them from their links (mono://page/library…, agent/<id>) and their buttons, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LibraryPagesTest {
    private val backend = MonoBackend()
    private val app get() = ApplicationProvider.getApplicationContext<MonoApp>()
    private val shown = ArrayList<ActivityController<MainActivity>>()
    private lateinit var story: String

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        backend.signIn("bob@example.com", "Bob")
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com", "Ann")) }, "email") }
        story = backend.part<WorksRoutes>().draft("bob@example.com", "Lisbon walk", "on_sale")
    }

    @After
    fun stop() {
        shown.forEach { it.end() }
        backend.stop()
    }

    private fun at(path: String) = startAt(path).also { shown += it }.get()

    private val MainActivity.top get() = actionChannel.stack.last().destination

    @Test
    fun theLibraryOpensAStory() {
        val library = at("library")
        // The Explore screen: one story under the section "New", a row with its title and its meta line.
        waitFor("the feed", library) { library.texts().containsAll(listOf("Explore", "New", "Lisbon walk", "by Bob · new")) }
        library.tap("Lisbon walk")
        assertEquals(Page(LibraryStory(story)), library.top)
        waitFor("the story", library) { "Follow along" in library.texts() && "Read" !in library.texts() }
    }

    @Test
    fun theLibrarysPlacesFilterItsStories() {
        val works = backend.part<WorksRoutes>()
        works.hub(story, "Lisbon")
        works.hub(works.draft("ann@example.com", "Red door", "on_sale"), "Porto")
        val library = at("library")
        waitFor("the places", library) { library.texts().containsAll(listOf("All", "Lisbon", "Porto", "Lisbon walk", "Red door")) }
        library.tap("Porto")
        waitFor("Porto's stories", library) { "Red door" in library.texts() && "Lisbon walk" !in library.texts() }
        library.tap("All")
        waitFor("every story", library) { "Lisbon walk" in library.texts() }
    }

    @Test
    fun aStoryIsFollowedAlongWithItsBotAndLeadsToItsMaker() {
        val page = at("library-story/$story")
        waitFor("the story", page) { page.texts().containsAll(listOf("Lisbon walk", "by Bob", "Follow along")) }
        page.tap("by Bob")
        val bob = ((page.top as Page).route as LibraryAuthor).authorId
        app.bookServices.selectBot("someone")
        val again = at("library-story/$story")
        waitFor("the story again", again) { "Follow along" in again.texts() }
        again.tap("Follow along")
        waitFor("the follow-along's river", again) { app.bookServices.selectedBotId.value == "mono" }
        assertEquals(false, again.actionChannel.stack.any { it.destination == Page(LibraryStory(story)) })

        val maker = at("library-author/$bob")
        waitFor("the maker", maker) { maker.texts().containsAll(listOf("Bob", "Follow", "Works", "Lisbon walk")) }
        maker.tap("Follow")
        waitFor("followed", maker) { "Following" in maker.texts() }
    }

    @Test
    fun aStoryNoLongerInTheLibrarySaysSo() {
        val page = at("library-story/gone")
        waitFor("the note", page) { "This story isn't in Explore anymore." in page.texts() }
        assertEquals(false, "Follow along" in page.texts() || "Ask the maker" in page.texts())
    }

    @Test
    fun aBuyerAsksTheMakerFromTheStory() {
        val page = at("library-story/$story")
        // Until the page has slid in, the home (and its composer's field) is drawn beneath it.
        waitFor("the form", page) { "Ask the maker" in page.texts() && "Contents" !in page.texts() }
        page.typeInto("A longer walk, please", 0)
        page.typeInto("ann@example.com", 1)
        page.tap("Send")
        waitFor("sent", page) { "Sent to the maker." in page.texts() }
        assertEquals(listOf("A longer walk, please", "ann@example.com"), backend.part<WorksRoutes>().forms(story).single().take(2))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aStorysCoverShowsInTheLibrary() {
        val id = backend.part<WorksRoutes>().draft("ann@example.com", "Red door", "on_sale")
        val works = app.bookServices.workRepository
        runBlocking { works.refresh(); works.uploadMedia(works.stateFlow.value.findHomeItem(id)!!, solidPng(Color.RED), "door.png", null, true) }
        val library = at("library")
        // Two stories go into a shelf: cards two to a row, each with its cover, title and meta line.
        waitFor("the cover", library) { "Ann · new" in library.texts() && library.drawn().shows(Color.RED) }
    }

    @Test
    fun theReaderReadsAStoryAndTheAgentsPicksShow() {
        val library = at("library")
        waitFor("the feed", library) { "Read" in library.texts() }
        library.tap("Read")
        assertEquals(Page(Reader), library.top)
        waitFor("the reader", library) { "Read" !in library.texts() && "Lisbon walk · Bob" in library.texts() }
        library.tap("Lisbon walk · Bob")
        assertEquals(Page(ReaderBook(story)), library.top)
        waitFor("the story to read", library) { "by Bob" in library.texts() }

        // Ann follows Bob: his story is a pick and he has something new; her own story is no pick.
        backend.part<WorksRoutes>().draft("ann@example.com", "Red door", "on_sale")
        val maker = at("library-author/" + backend.accountByEmail("bob@example.com")!!.id)
        waitFor("the maker", maker) { "Follow" in maker.texts() }
        maker.tap("Follow")
        waitFor("followed", maker) { "Following" in maker.texts() }
        val agent = at("agent/bob")
        waitFor("the agent's picks", agent) { agent.texts().containsAll(listOf("Picked for you", "Lisbon walk · Bob", "Bob · 1 new")) }
        assertEquals(false, "Red door · Ann" in agent.texts())
    }
}
