package app.explore

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import testing.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.compose.runtime.mutableStateOf
import app.actions3.OwnSend
import app.actions3.PartyFace
import app.actions3.ThreadItem
import app.actions3.sendMessageCoroutine
import app.ui.startLoading
import app.chat.Page
import app.paint.AppLanguage
import app.chat.CallRef
import app.chat.PartyThread
import app.chat.ScreenKey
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import stubs.backend.TalkRoutes
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.texts

/** A party's thread from its link: what they wrote shows, and a reply written there reaches the server and shows. */
@RunWith(RobolectricTestRunner::class)
class ThreadTest {
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        // Ends the page and lets the last frame run: a frame left scheduled when the test ends is dropped with the
        // looper's queue, and the next test's compositions would wait for it.
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    @Test
    fun aReplyWrittenInTheThreadReachesTheServerAndShows() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val party = backend.part<TalkRoutes>().inbound(backend.accountByEmail("ann@example.com")!!, "Bea", "+15551234567", "Are we still on for Friday?")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/thread/${party.id}"))).setup().also { controller = it }.get()
        ShadowLooper.idleMainLooper()
        val page = activity.actionChannel.stack.last().destination
        assertEquals(Page(PartyThread(party.id)), page)

        // The thread's page as the navigation host draws it for the link's route (drawItem waits in src/pending).
        var back = 0
        activity.setContent { ThreadView(((page as Page).route as PartyThread).id, 0f, 0f, app.bookServices, { back++ }, {}, { _, _ -> }) }
        waitFor("the thread") { "Are we still on for Friday?" in activity.texts() }
        val field = activity.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Yes, at noon."))
        ShadowLooper.idleMainLooper()
        activity.tap("Send")

        waitFor("the reply in the thread") { "Yes, at noon." in activity.texts() }
        val sent = party.items.last()
        assertEquals("Yes, at noon.", sent["text"].toString().trim('"'))
        assertEquals("out", sent["direction"].toString().trim('"'))

        // Call's menu: their number opens in the dialer, or Mono is asked to call them from the river's composer.
        activity.tap("Call")
        activity.tap("From my phone")
        val dial = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:%2B15551234567", dial.dataString)
        assertTrue("From my phone" !in activity.texts())
        activity.tap("Call")
        activity.tap("Ask Mono to call")
        assertEquals(1, back)
        assertEquals("Call Bea ", app.bookServices.getRiver("mono").state.value.draft)
    }

    @Test
    fun aCallInTheThreadOpensItsPage() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val routes = backend.part<TalkRoutes>()
        val call = routes.call(backend.accountByEmail("ann@example.com")!!, "Bea", "+15551234567", 65, "Bea moved lunch to noon.", emptyList())
        val party = routes.parties.values.single()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/thread/${party.id}"))).setup().also { controller = it }.get()
        ShadowLooper.idleMainLooper()
        val opened = ArrayList<ScreenKey>()
        activity.setContent { ThreadView(party.id, 0f, 0f, app.bookServices, {}, { opened += it }, { _, _ -> }) }
        waitFor("the call") { "Bea moved lunch to noon." in activity.texts() }
        assertEquals(true, activity.texts().any { it.startsWith("Bea called · 1:05") })
        activity.tap("Bea moved lunch to noon.")
        assertEquals(listOf<ScreenKey>(CallRef("line", call["id"].toString().trim('"'))), opened)
    }

    @Test
    fun aLongPressedMessageIsCopiedOrAskedAbout() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val party = backend.part<TalkRoutes>().inbound(backend.accountByEmail("ann@example.com")!!, "Bea", "+15551234567", "Lunch at 12 Main St?")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/thread/${party.id}"))).setup().also { controller = it }.get()
        ShadowLooper.idleMainLooper()
        activity.setContent { ThreadView(party.id, 0f, 0f, app.bookServices, {}, {}, { _, _ -> }) }
        waitFor("the thread") { "Lunch at 12 Main St?" in activity.texts() }
        fun hold() = activity.nodes().first { n -> n.config.getOrNull(SemanticsActions.OnLongClick) != null &&
            n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty().any { it.text == "Lunch at 12 Main St?" } }
            .config[SemanticsActions.OnLongClick].action!!.invoke()

        hold()
        ShadowLooper.idleMainLooper()
        activity.tap("Copy")
        val clip = app.getSystemService(android.content.ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("Lunch at 12 Main St?", clip.getItemAt(0).text.toString())
        ShadowLooper.idleMainLooper()
        assertEquals(false, "Copy" in activity.texts())

        hold()
        ShadowLooper.idleMainLooper()
        activity.tap("Ask Mono")
        val ask = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals("ask:Lunch at 12 Main St?", ask.getStringExtra("mono.focus_card"))
    }

    @Test
    fun aReplyTheServerRefusesSaysWhyAndOffersTheOwnPhone() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
        val party = backend.part<TalkRoutes>().inbound(backend.accountByEmail("ann@example.com")!!, "Bea", "+15551234567", "Hi")
        backend.failNext("POST", "/api/mono/v1/comms/threads/${party.id}/reply", stubs.backend.Fail(409, "NOT_OPTED_IN"))
        val sync = app.bookServices
        val (face, items) = sync.commsRepository.fetchThread(party.id)
        val status = mutableStateOf<String?>(null)
        val own = mutableStateOf<OwnSend?>(null)
        val reply = mutableStateOf("Hello")
        sendMessageCoroutine(
            sync.commsRepository, party.id, "sms", "+15551234567", "Hello", AppLanguage.En,
            mutableStateOf(true), reply, this, mutableStateOf<PartyFace?>(face),
            mutableStateOf<List<ThreadItem>>(items), mutableStateOf(false), status, own,
        )
        assertEquals("They haven't texted my number yet, so the carriers won't let me text first. Your own phone can send it now.", status.value)
        assertEquals("smsto:+15551234567?body=Hello", own.value!!.uri)
        assertEquals("Hello", reply.value)
        assertEquals(1, party.items.size)
    }

    @Test
    fun aCardDismissedFromTheSheetLeavesTheOpenCardsAndOneHandedOverIsMarked() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
        backend.part<stubs.backend.PushRoutes>().inboundCard("ann@example.com", "c1", "Lunch at noon?")
        backend.part<stubs.backend.PushRoutes>().inboundCard("ann@example.com", "c2", "Call me back")
        val comms = app.bookServices.commsRepository
        val cards = comms.fetchCards().sortedBy { it.originalId }
        assertEquals(listOf("c1", "c2"), cards.map { it.originalId })
        val result = mutableStateOf<app.actions3.InboundCard?>(null)
        val error = mutableStateOf<String?>(null)
        for ((card, action) in listOf(cards[0] to "dismiss", cards[1] to "hand_over")) {
            kotlinx.coroutines.coroutineScope {
                startLoading(this, mutableStateOf(true), mutableStateOf(""), error, app.bookServices, card, result, mutableStateOf<String?>(null), action)
            }
        }
        assertEquals(null, error.value)
        assertEquals("handed_over", result.value!!.state)
        assertEquals(listOf("c2"), comms.fetchCards().map { it.originalId })
    }
}
