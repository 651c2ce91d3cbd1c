package app.chat

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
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
import stubs.backend.PushRoutes
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.texts
import testing.typeInto
import stubs.backend.str

/** drawItem's river pages from their links and pushes: a web takeover finished, an inbound message's original reported, the Macs at work, a matter, a choice, all days. */
@RunWith(RobolectricTestRunner::class)
class RiverPagesTest {
    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()
    private val backend = MonoBackend()
    private lateinit var token: String

    @Before
    fun start() {
        backend.start()
        token = backend.signIn("ann@example.com")
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The main looper's clock moves on as the wait does, so the app's delays on the main thread come due.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    private fun MainActivity.click(label: String) = tap(label)

    /** A matter's Hand to… given to Ada: the hand waits among the pending ones. */
    private fun MainActivity.handToAda() {
        click("Hand to\u2026")
        waitFor("the bots") { "Ada" in texts() }
        click("Ada")
        waitFor("the waiting hand") { "Handing it to ada" in texts() }
    }

    private fun open(link: String) = open(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /** A tapped push, as MainActivity receives it. */
    private fun push(mono: String) = Intent(Intent.ACTION_MAIN).putExtra("mono_push_json", """{"mono":$mono}""")

    private fun open(intent: Intent): Pair<MonoApp, MainActivity> {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", token) }, "email") }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started += it }.get()
        ShadowLooper.idleMainLooper()
        return app to activity
    }

    @Test
    fun aWebTakeoverOpensItsPageAndIsDoneFromItsLink() {
        val takeover = backend.part<PushRoutes>().takeover("ann@example.com", "tk1").apply { what = "Confirm the booking"; host = "hotel.example" }
        val (app, activity) = open("mono://page/web-takeover/tk1")
        assertEquals(Page(WebTakeover("tk1")), activity.actionChannel.stack.last().destination)
        waitFor("the takeover") { "Confirm the booking" in activity.texts() && "hotel.example · mono" in activity.texts() }
        assertEquals(setOf("tk1"), app.bookServices.runEntries.value.keys)

        activity.click("Open the page")
        waitFor("the remote page") { activity.nodes().none { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Open the page" } } }
        activity.click("I’m done")
        waitFor("going back") { activity.actionChannel.stack.none { it.destination is Page } }
        assertEquals("done", takeover.state)
        assertEquals(emptySet<String>(), app.bookServices.runEntries.value.keys)
        assertEquals(listOf("tk1" to "done"), app.bookServices.riverEntries.value.map { it.takeoverId to it.state })
    }

    @Test
    fun aTakeoverThatHasExpiredOffersNoWayToFinishIt() {
        backend.part<PushRoutes>().takeover("ann@example.com", "tk2").apply { expiresAtMs = System.currentTimeMillis() - 1 }
        // From its push, tapped.
        val (_, activity) = open(push("""{"kind":"web.takeover","takeover_id":"tk2"}"""))
        waitFor("its page") { activity.actionChannel.stack.lastOrNull()?.destination == Page(WebTakeover("tk2")) }
        waitFor("the takeover") { "This step has expired." in activity.texts() }
        assertTrue("I’m done" !in activity.texts() && "Open the page" !in activity.texts())
    }

    @Test
    fun aCodeStepSendsTheCodeTheUserTyped() {
        val takeover = backend.part<PushRoutes>().takeover("ann@example.com", "tk3").apply { kind = "code" }
        val (_, activity) = open("mono://page/web-takeover/tk3")
        waitFor("the code field") { activity.nodes().any { it.config.getOrNull(SemanticsActions.SetText) != null } }
        activity.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(" 428913 "))
        ShadowLooper.idleMainLooper()
        activity.click("Send code")
        waitFor("the code sent") { "Sent." in activity.texts() }
        assertEquals(listOf("428913"), takeover.codes)
    }

    @Test
    fun anInboundOriginalShowsWhatWasSaidAndReportsIt() {
        backend.part<PushRoutes>().inboundCard("ann@example.com", "or1", "Can you move our call to 4?", party = "Bea", via = "sms", title = "Bea wants to move the call")
        val (app, activity) = open("mono://page/original/or1")
        assertEquals(Page(Original("or1")), activity.actionChannel.stack.last().destination)
        waitFor("the original") { "Can you move our call to 4?" in activity.texts() }
        assertTrue("Bea wants to move the call" in activity.texts() && "Text · Bea · via sms" in activity.texts())
        activity.click("Something’s wrong")
        // The report opens the river about the original, for the user to say what is wrong.
        assertEquals("mono", app.bookServices.selectedBotId.value)
        assertEquals("or1", app.bookServices.getRiver("mono").uiState.value.regarding?.refId)
    }

    @Test
    fun workedOnMacShowsTheAccountsMacsAwakeFirst() {
        val account = backend.accountByEmail("ann@example.com")!!
        backend.state.devices["mac1"] = stubs.backend.Device("mac1", account, "Old iMac", "", "macos", "k1").apply { online = false; lastSeenMs = 0 }
        backend.state.devices["mac2"] = stubs.backend.Device("mac2", account, "Studio", "", "macos", "k2").apply { working = true; browser = "Safari" }
        val (_, activity) = open("mono://page/worked-on-mac")
        assertEquals(Page(WorkedOnMacRoute), activity.actionChannel.stack.last().destination)
        waitFor("the Macs") { "Working now in Safari" in activity.texts() }
        val texts = activity.texts()
        assertTrue(texts.indexOf("Studio") in 0 until texts.indexOf("Old iMac"))
        assertTrue(texts.any { it.startsWith("Asleep · last seen") })
        // The old iMac wakes (at the server too, so an account read that lands later agrees): the live events tell the page.
        backend.state.devices["mac1"]!!.online = true
        backend.emit("ann@example.com", "mac_presence", buildJsonObject { put("device_id", "mac1"); put("name", "Old iMac"); put("online", true) })
        waitFor("the Mac awake") { "Awake" in activity.texts() }
    }

    /**
     * What a bot did on a Mac is undone and redone from the page through that Mac: one step, then all of a matter's at
     * once (one already undone is skipped); a Mac asleep can't, and the page says so.
     */
    @Test
    fun workDoneOnAMacIsUndoneAndRedoneFromThePage() {
        val account = backend.accountByEmail("ann@example.com")!!
        val studio = stubs.backend.Device("mac2", account, "Studio", "", "macos", "k2").also { backend.state.devices["mac2"] = it }
        val matterId = backend.part<stubs.backend.ChatRoutes>().openMatter("ann@example.com", "Tidy the invoices")
        backend.part<stubs.backend.MacRoutes>().doOnMac(matterId, "mac2", "Moved 3 invoices to Archive")
        backend.part<stubs.backend.MacRoutes>().doOnMac(matterId, "mac2", "Renamed March.pdf")
        val steps = backend.part<stubs.backend.ChatRoutes>().matters.single().steps
        val (_, activity) = open("mono://page/worked-on-mac")
        waitFor("the Mac's work") { "Moved 3 invoices to Archive · Studio" in activity.texts() && "Undo all" in activity.texts() }
        activity.click("Undo")
        waitFor("one undone") { "Undone on Studio." in activity.texts() && "Redo" in activity.texts() }
        assertEquals(listOf("undone", "done"), steps.map { it.state })
        activity.click("Undo all")
        waitFor("the rest undone") { "1/2 updated on Studio. Skipped: already undone" in activity.texts() && "Redo all" in activity.texts() }
        activity.click("Redo all")
        waitFor("all redone") { "Redone on Studio." in activity.texts() && "Undo all" in activity.texts() }
        assertEquals(listOf("done", "done"), steps.map { it.state })
        studio.online = false
        activity.click("Undo")
        waitFor("the Mac asleep") { "Studio is asleep right now. Try again when it wakes." in activity.texts() }
        assertEquals(listOf("done", "done"), steps.map { it.state })
    }

    @Test
    fun aMattersLinkShowsItsFollowsAndStrikesItWithAnUndo() {
        val id = backend.part<stubs.backend.ChatRoutes>().openMatter("ann@example.com", "Renew the passport", follow = "Check for a free slot")
        val (_, activity) = open(push("""{"kind":"stuck","matter_id":"$id"}"""))
        waitFor("the matter") { "Renew the passport" in activity.texts() && activity.texts().any { it.startsWith("Check for a free slot") } }
        activity.click("Strike")
        waitFor("the strike") { "Undo strike" in activity.texts() }
        activity.click("Undo strike")
        waitFor("the undo") { "Strike" in activity.texts() }
        val (_, gone) = open("mono://page/matter/nope")
        waitFor("no such matter") { "This matter isn’t here any more." in gone.texts() }
    }

    @Test
    fun aMatterWaitingOnTheUserIsAnsweredFromItsNeedsYouCard() {
        val chat = backend.part<stubs.backend.ChatRoutes>()
        val id = chat.openMatter("ann@example.com", "Book the dentist")
        synchronized(backend.lock) { chat.matters.single().replies = listOf("Book Tuesday", "Not yet") }
        val (_, activity) = open("mono://page/matter/$id")
        // The first commit's Needs-you card (ScreenContentLambda variant 2).
        waitFor("the card") { listOf("Needs you", "Book the dentist", "Book Tuesday", "Not yet").all { it in activity.texts() } }
        activity.click("Book Tuesday")
        waitFor("the answer") { synchronized(backend.lock) { chat.matters.single().answer } == "Book Tuesday" }
    }

    @Test
    fun aReplyTheServerRefusesSaysItWasNotSent() {
        val chat = backend.part<stubs.backend.ChatRoutes>()
        val id = chat.openMatter("ann@example.com", "Book the dentist")
        synchronized(backend.lock) { chat.matters.single().replies = listOf("Book Tuesday", "Not yet") }
        val (_, activity) = open("mono://page/matter/$id")
        waitFor("the card") { "Book Tuesday" in activity.texts() }
        backend.failNext("POST", "/api/mono/v1/matters/{matterId}/answer", stubs.backend.Fail(503, "UNAVAILABLE"))
        activity.click("Book Tuesday")
        waitFor("the note") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "The reply wasn\u2019t sent." }
    }

    @Test
    fun aMatterIsHandedToAnotherBotFromItsPage() {
        val chat = backend.part<stubs.backend.ChatRoutes>()
        val id = chat.openMatter("ann@example.com", "Book the dentist")
        val (app, activity) = open("mono://page/matter/$id")
        app.bookServices.brainStore.writePage("bots/ada.md", "---\nname: Ada\n---\n# Ada")
        waitFor("the matter") { "Hand to\u2026" in activity.texts() }
        activity.handToAda()
        activity.click("Keep it")
        waitFor("the kept matter") { "Hand to\u2026" in activity.texts() || "Couldn't hand it over." in activity.texts() }
        assertTrue("Couldn't hand it over." !in activity.texts())
        activity.handToAda()
        // The hand waits 4 s among the pending ones (ActionLambda2 kind 12), then goes.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS)
        waitFor("the hand") { synchronized(backend.lock) { chat.matters.single().bot } == "ada" }
    }

    @Test
    fun aHandStillWaitingWhenTheAppStopsIsNotCalledRefused() {
        val id = backend.part<stubs.backend.ChatRoutes>().openMatter("ann@example.com", "Book the dentist")
        val (app, activity) = open("mono://page/matter/$id")
        app.bookServices.brainStore.writePage("bots/ada.md", "---\nname: Ada\n---\n# Ada")
        waitFor("the matter") { "Hand to\u2026" in activity.texts() }
        activity.handToAda()
        // Stopped, the app lets the waiting hand go; back, the matter can be handed again and nothing says it was refused.
        started.last().pause().stop()
        waitFor("the hand let go") { app.bookServices.cacheManager.pendingState.value.pending.isEmpty() }
        started.last().start().resume()
        waitFor("the matter again") { "Hand to\u2026" in activity.texts() }
        assertTrue("Couldn't hand it over." !in activity.texts())
    }

    @Test
    fun aTakeoverSeenFromItsPushIsSentAsHandled() {
        backend.part<PushRoutes>().takeover("ann@example.com", "tk7").apply { what = "Sign the form" }
        val (_, activity) = open(push("""{"kind":"web.takeover","takeover_id":"tk7"}"""))
        waitFor("the takeover") { "Sign the form" in activity.texts() }
        // Acknowledged here (ActionLambda2 kind 11): recorded, then the server hears it was handled.
        waitFor("handled") { synchronized(backend.lock) { backend.part<PushRoutes>().handled.values.flatten() } == listOf("tk7") }
    }

    @Test
    fun aChoicePushOpensTheBotsRiverWhereAnOptionTappedAnswersIt() {
        val chat = backend.part<stubs.backend.ChatRoutes>()
        val id = chat.openChoice("ann@example.com", "Which evening?", listOf("Friday", "Saturday"), bot = "scout")
        val (app, activity) = open(push("""{"kind":"choice","choice_id":"$id","bot":"scout"}"""))
        waitFor("the choice") { "Which evening?" in activity.texts() }
        assertEquals("scout", app.bookServices.selectedBotId.value)
        activity.click("Saturday")
        waitFor("the answer") { "Which evening?" !in activity.texts() }
        assertEquals("answered" to listOf(1), synchronized(backend.lock) { chat.choices.single().let { it.state to it.picked } })
    }

    @Test
    fun allDaysListTheDayPagesNewestFirstAndOpenOne() {
        val (app, activity) = open("mono://page/days")
        waitFor("the day page") { "All days" in activity.texts() }
        activity.click("All days")
        waitFor("the calendar") { "List of days" in activity.texts() }
        activity.click("List of days")
        assertEquals(Page(SharedItem), activity.actionChannel.stack.last().destination)
        val brain = app.bookServices.brainStore
        brain.writePage("days/2025-03-01.md", "# 2025-03-01\n\n## 它\n- 09:00 Booked the dentist\n")
        brain.writePage("days/2025-03-02.md", "# 2025-03-02\n\n## 你\n- 10:00 Bought milk\n")
        waitFor("the days") { "Bought milk" in activity.texts() }
        val texts = activity.texts()
        assertTrue(texts.indexOf("2025-03-02") in 0 until texts.indexOf("2025-03-01"))
        assertTrue("Booked the dentist" in texts)
        activity.click("2025-03-01")
        waitFor("the day") { activity.actionChannel.stack.none { (it.destination as? Page)?.route == SharedItem } }
        // The days move back to it (as far as they go).
        assertTrue(activity.actionChannel.index.intValue > 0)
    }
    @Test
    fun whatIsTypedOnATakeoverGoesIntoItsPage() {
        val takeover = backend.part<PushRoutes>().takeover("ann@example.com", "tk6")
        val (_, activity) = open("mono://page/web-takeover/tk6")
        waitFor("the takeover") { "Open the page" in activity.texts() }
        activity.click("Open the page")
        waitFor("the field") { "Type into the page" in activity.texts() }
        fun input() = synchronized(backend.lock) { takeover.input.map { it.str("type") + ":" + (it.str("text") ?: it.str("key")) } }
        activity.typeInto("hello")
        waitFor("hello typed") { input().size == 1 }
        // Only what changed is erased and retyped (ActionDispatcher2 case 13): "help" keeps "hel".
        activity.typeInto("help")
        waitFor("the change") { input().size == 4 }
        assertEquals(listOf("text:hello", "key:Backspace", "key:Backspace", "text:p"), input())
    }
}
