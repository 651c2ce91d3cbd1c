package app.work

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.chat.Page
import app.chat.PublishRequest
import app.chat.WorksItem
import app.feed.Found
import app.feed.LibraryStory
import app.feed.LibraryStoryCard
import app.feed.NotFound
import app.feed.Stories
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import stubs.backend.WorksRoutes
import testing.TestKeyStore

/** The works desk from the program's start, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class WorksTest {
    private val backend = MonoBackend()
    private lateinit var app: MonoApp

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        app = ApplicationProvider.getApplicationContext()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aWorkPublishedFromItsLinkShowsInTheLibrary() = runBlocking {
        val id = backend.part<WorksRoutes>().draft("ann@example.com", "Draft")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/works-publish/$id"))).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(Page(WorksItem(PublishRequest(id)))), activity.actionChannel.stack.map { it.destination })

        val works = app.bookServices.workRepository
        works.refresh()
        val work = works.stateFlow.value.findHomeItem(id)!!
        assertTrue(works.publishWork(work, "  Three days in Lisbon ", "Trams and tiles"))
        assertEquals(OrderStatus.OnSale, works.stateFlow.value.findHomeItem(id)!!.status)

        val library = app.bookServices.libraryRepository
        library.refresh()
        val cards = library.home.value!!.getSections().filterIsInstance<Stories>().flatMap { it.cards }.map { it as LibraryStoryCard }
        assertEquals(listOf("Three days in Lisbon"), cards.map { it.title })
        assertEquals("Three days in Lisbon", ((library.fetchStory(id) as Found).value as LibraryStory).card.title)
        assertEquals(NotFound, library.fetchStory("nowhere"))
    }

    @Test
    fun markupIsNoMediaAndAStaleCoverIsRefreshed() = runBlocking {
        val id = backend.part<WorksRoutes>().draft("ann@example.com", "Draft")
        val works = app.bookServices.workRepository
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

        // Payouts stay closed until the stand-in opens them.
        assertNull(works.openPayoutPage())
        assertEquals("Payouts aren't open yet. Your money waits here until they are.", works.stateFlow.value.message)
    }

    @Test
    fun anInvitationIsSeenItsOfferStartsAndACodeRedeemsOnce() = runBlocking {
        val stand = backend.part<WorksRoutes>()
        val works = app.bookServices.workRepository
        stand.offer("ann@example.com", "o1", "Sell your Lisbon walk")
        works.refreshInvitation()
        assertTrue(works.stateFlow.value.invitation!!.unseen)
        works.markInvitationSeen()
        assertFalse(works.stateFlow.value.invitation!!.unseen)
        assertTrue(works.respondToOffer("o1", "start"))
        assertEquals(setOf("o1"), works.stateFlow.value.offerStarted)

        stand.code("GIFT-1")
        assertNull(works.redeem("   "))
        assertTrue(works.redeem(" GIFT-1 ")!!.accepted)
        assertFalse(works.redeem("GIFT-1")!!.accepted)

        // The desk stays closed until the stand-in opens it: no page, and the desk is marked closed.
        assertNull(works.openDesk())
        assertTrue(works.stateFlow.value.joinClosed)
    }
}
