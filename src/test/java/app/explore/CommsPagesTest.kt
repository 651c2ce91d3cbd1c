package app.explore

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import testing.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.actions3.PhoneNumbers
import app.chat.CallRef
import app.chat.CorrespondenceRoute
import app.chat.Mailbox
import app.chat.NumberRoute
import app.chat.Page
import app.chat.PartyThread
import app.chat.ScreenKey
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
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
import stubs.backend.Fail
import stubs.backend.API
import stubs.backend.TalkRoutes
import stubs.backend.obj
import stubs.backend.str
import testing.HeldCall
import testing.TestKeyStore
import testing.nodes
import testing.canTap
import testing.tap
import testing.texts
import java.util.concurrent.TimeUnit

/** The comms pages from their links, as the navigation host draws them for the route: a mailbox, a call, the number, the hub. */
@RunWith(RobolectricTestRunner::class)
class CommsPagesTest {
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    private val opened = ArrayList<ActivityController<MainActivity>>()

    @After
    fun stop() {
        opened.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun open(link: String): Pair<MonoApp, MainActivity> {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        opened += controller
        ShadowLooper.idleMainLooper()
        return app to controller.get()
    }

    @Test
    fun aMailboxIsRenamedThenDeletedAfterItsUndoWindow() {
        val routes = backend.part<TalkRoutes>()
        backend.signIn("ann@example.com")
        val box = routes.mailbox(backend.accountByEmail("ann@example.com")!!, "ann.shop@mail.stub.invalid", "shop", "Ann's shop", "Orders")
        val (app, activity) = open("mono://page/mailbox/${box.id}")
        val page = activity.actionChannel.stack.last().destination
        assertEquals(Page(Mailbox(box.id)), page)
        val reports = ArrayList<Pair<String, String?>>()
        var back = 0
        activity.setContent { MailboxEditor((page as Page).route.let { (it as Mailbox).id }, "Mailbox", 0f, 0f, true, app.bookServices, { back++ }, {}, { t, d -> reports += t to d }) }
        waitFor("the mailbox") { "ann.shop@mail.stub.invalid" in activity.texts() }
        assertTrue("Read by shop" in activity.texts())
        activity.tap("Copy")
        waitFor("the copy") { "Copied" in activity.texts() }
        val clip = (app.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        assertEquals("ann.shop@mail.stub.invalid", clip.getItemAt(0).text.toString())

        val name = activity.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        name.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Ann's bakery"))
        ShadowLooper.idleMainLooper()
        activity.tap("Save")
        waitFor("the save") { reports.isNotEmpty() }
        assertEquals("Saved" to null, reports.removeAt(0))
        assertEquals("Ann's bakery", box.name)

        // Undo within the window keeps it; a delete left to run removes it and goes back.
        activity.tap("Delete mailbox")
        waitFor("the undo") { "Undo" in activity.texts() }
        activity.tap("Undo")
        ShadowLooper.idleMainLooper(DELETE_DELAY_MS + 500, TimeUnit.MILLISECONDS)
        Thread.sleep(DELETE_DELAY_MS + 500)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(box.id in routes.mailboxes)
        activity.tap("Delete mailbox")
        waitFor("the delete") { back == 1 }
        assertEquals("Mailbox deleted" to "ann.shop@mail.stub.invalid", reports.single())
        assertTrue(box.id !in routes.mailboxes)
    }

    @Test
    fun aCallShowsItsTranscriptAndItsRecordingIsKeptOrLetGo() {
        backend.signIn("ann@example.com")
        val routes = backend.part<TalkRoutes>()
        val call = routes.call(backend.accountByEmail("ann@example.com")!!, "Bea", "+15551234567", 125, "Bea moved Friday's lunch to noon.",
            listOf("Bea" to "Can we do noon instead?", "Mono" to "Noon works, I'll tell Ann."))
        val (app, activity) = open("mono://page/call/line.${call.str("id")}")
        val page = (activity.actionChannel.stack.last().destination as Page).route as CallRef
        assertEquals(call.str("id"), page.id)
        val opened = ArrayList<ScreenKey>()
        activity.setContent { CallDetail(page.id, "Call", 0f, 0f, true, app.bookServices.connectionRepository, app.bookServices.commsRepository, {}, { opened += it }) }
        waitFor("the call") { "Bea: Can we do noon instead?" in activity.texts() }
        assertTrue("Bea moved Friday's lunch to noon." in activity.texts())
        assertTrue(activity.texts().any { it.startsWith("Incoming call · 2:05") })

        activity.tap("Keep for good")
        waitFor("kept") { "Kept for good." in activity.texts() }
        val party = routes.parties.values.single()
        assertEquals("kept", party.items.single().obj("recording")!!.str("state"))
        // A kept recording plays on the page, and pauses.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
            org.robolectric.shadows.util.DataSource.toDataSource(activity, Uri.parse("https://checkout.stub.invalid/rec/${call.str("id")}.m4a")),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(125_000, 0))
        activity.tap("Listen")
        waitFor("playing") { activity.canTap("Pause") }
        activity.tap("Pause")
        waitFor("paused") { "Listen" in activity.texts() }
        // A tap on the bar under the chips plays the recording from there.
        val listen = activity.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Listen" } }.boundsInWindow
        val dp = activity.resources.displayMetrics.density
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10L * action, action, listen.left + 40 * dp, listen.bottom + 20 * dp, 0))
        }
        waitFor("playing from the bar") { activity.canTap("Pause") }
        activity.tap("Pause")
        waitFor("paused again") { "Listen" in activity.texts() }
        activity.tap("Let go")
        waitFor("let go") { "No recording kept." in activity.texts() }
        assertEquals("none", party.items.single().obj("recording")!!.str("state"))

        activity.tap("Open the thread")
        assertEquals(listOf<ScreenKey>(PartyThread(party.id)), opened)
    }

    @Test
    fun theNumberPageShowsTheNumberAndAddsANumberOfYoursOnceItIsValid() {
        backend.signIn("ann@example.com")
        val routes = backend.part<TalkRoutes>()
        val line = routes.number(backend.accountByEmail("ann@example.com")!!, "+15550001111", "+15559990000")
        val box = routes.mailbox(backend.accountByEmail("ann@example.com")!!, "ann@mail.stub.invalid")
        val (app, activity) = open("mono://page/number")
        assertEquals(Page(NumberRoute), activity.actionChannel.stack.last().destination)
        val opened = ArrayList<ScreenKey>()
        activity.setContent { NumberPage("Number", 0f, 0f, true, app.bookServices, {}, { opened += it }) }
        waitFor("the number") { PhoneNumbers.formatPhoneNumber("+15550001111") in activity.texts() }
        assertTrue(activity.texts().any { it.startsWith("Rings +15559990000 first") })

        fun add(number: String) {
            activity.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
                .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(number))
            ShadowLooper.idleMainLooper()
            activity.tap("Add")
        }
        add("12")
        waitFor("the refusal") { "That number can’t be added." in activity.texts() }
        assertTrue(line.ownPending.isEmpty())
        add("+1 555 222 3333")
        waitFor("the claim") { activity.texts().any { it.endsWith("· checking") } }
        assertEquals(listOf("+15552223333"), line.ownPending.keys.toList())

        // The mailboxes close the page.
        val list = activity.nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(list.config[SemanticsProperties.CollectionInfo].rowCount - 1)
        waitFor("the mailboxes") { "ann@mail.stub.invalid" in activity.texts() }
        activity.tap("ann@mail.stub.invalid")
        assertEquals(listOf<ScreenKey>(Mailbox(box.id)), opened)
    }

    @Test
    fun theNumberPageSwitchesWhoAnswersAndUnblocksANumber() {
        backend.signIn("ann@example.com")
        val line = backend.part<TalkRoutes>().number(backend.accountByEmail("ann@example.com")!!, "+15550001111", "+15559990000")
        line.ownNumbers += "+15552223333"
        line.blocked += listOf("+15553334444", "+15556667777")
        val (app, activity) = open("mono://page/number")
        activity.setContent { NumberPage("Number", 0f, 0f, true, app.bookServices, {}, {}) }
        waitFor("the number") { activity.texts().any { it.startsWith("Rings +15559990000 first") } }

        activity.tap("Let Mono answer everyone")
        waitFor("Mono answering") { "Mono answers." in activity.texts() }
        assertEquals(null, line.forwardTo)
        // Back to the user's phone: with no number that calls go to, their first own number rings.
        activity.tap("Ring my phone first")
        waitFor("the phone first") { activity.texts().any { it.startsWith("Rings +15552223333 first") } }

        activity.tap("Unblock")
        waitFor("one left blocked") { PhoneNumbers.formatPhoneNumber("+15553334444") !in activity.texts() }
        assertEquals(listOf("+15556667777"), line.blocked)
    }

    @Test
    fun anOverviewReadThatWasOutWhileTheNumberWasSavedDoesNotUndoTheSave() {
        val routes = backend.part<TalkRoutes>()
        backend.signIn("ann@example.com")
        routes.number(backend.accountByEmail("ann@example.com")!!, "+15550001111", "+15559990000")
        val (app, _) = open("mono://page/number")
        val comms = app.bookServices.commsRepository
        runBlocking { comms.refreshOverview("all") }
        assertTrue(comms.uiState.value.number!!.isActive)
        val read = HeldCall { comms.refreshOverview("all") }
        // The read's answer (the user's phone still first) is back and waits to land; meanwhile Mono answers everyone.
        assertEquals("OK", runBlocking { comms.update(buildJsonObject { putJsonObject("who_answers") { put("people_in_book", "mono"); put("others", "mono") } }) })
        read.answer.run()
        assertTrue(read.result.isCompleted)
        assertEquals(false, comms.uiState.value.number!!.isActive)
    }

    @Test
    fun aReadThatAnOlderReadOvertookStillShowsTheClaimMadeMeanwhile() {
        backend.signIn("ann@example.com")
        val line = backend.part<TalkRoutes>().number(backend.accountByEmail("ann@example.com")!!, "+15550001111", null)
        val (app, _) = open("mono://page/number")
        val comms = app.bookServices.commsRepository
        runBlocking { comms.refreshOverview("all") }
        val older = HeldCall { comms.refreshOverview("all") }
        assertEquals("+15552223333", runBlocking { comms.claimNumber("+1 555 222 3333") })
        val newer = HeldCall { comms.refreshOverview("all") }
        // The read from before the claim lands first, then the one that holds it.
        older.answer.run()
        newer.answer.run()
        assertTrue(older.result.isCompleted && newer.result.isCompleted)
        assertEquals(listOf("+15552223333"), comms.uiState.value.number!!.ownPending.map { it.number })
        assertEquals(listOf("+15552223333"), line.ownPending.keys.toList())
    }

    @Test
    fun theNumberPageChangesTheGreetingAndTheQuietHoursAndRefusesATimeOfDayThatIsNone() {
        backend.signIn("ann@example.com")
        val line = backend.part<TalkRoutes>().number(backend.accountByEmail("ann@example.com")!!, "+15550001111", null)
        val (app, activity) = open("mono://page/number")
        activity.setContent { NumberPage("Number", 0f, 0f, true, app.bookServices, {}, {}) }
        // The settings sit below the numbers: each step scrolls to the page's end first.
        fun end() {
            val list = activity.nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            list.config[SemanticsActions.ScrollToIndex].action!!.invoke(list.config[SemanticsProperties.CollectionInfo].rowCount - 1)
            ShadowLooper.idleMainLooper()
        }
        // The first field on screen below the chip [below]: a lazy list's nodes come in the order composed, not the
        // order shown, and a field that a tap opened may come into the list a frame late.
        fun type(text: String, below: String) {
            var field: androidx.compose.ui.semantics.SemanticsNode? = null
            waitFor("the field below $below") {
                end()
                val nodes = activity.nodes()
                val chip = nodes.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == below } }
                field = chip?.let { c -> nodes.filter { it.config.getOrNull(SemanticsActions.SetText) != null && it.boundsInRoot.top > c.boundsInRoot.top }.minByOrNull { it.boundsInRoot.top } }
                field != null
            }
            field!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            ShadowLooper.idleMainLooper()
            end()
        }
        waitFor("the number") { PhoneNumbers.formatPhoneNumber("+15550001111") in activity.texts() }
        end()
        waitFor("the greeting's place") { "No greeting yet." in activity.texts() }

        activity.tap("Change the greeting")
        type("You've reached Ann's line.", below = "Change the greeting")
        activity.tap("Save")
        waitFor("the greeting") { end(); "You've reached Ann's line." in activity.texts() && "Save" !in activity.texts() }
        assertEquals("You've reached Ann's line.", line.greeting.str("text"))

        // Quiet hours open off; turned on they start at 22:00–08:00. A time of day that is none is refused.
        activity.tap("Quiet hours")
        end()
        activity.tap("Quiet hours off")
        type("25:00", below = "To")
        activity.tap("Save")
        waitFor("the refusal") { end(); "Quiet hours are two times of day, like 22:00 and 07:00." in activity.texts() }
        assertEquals(null, line.quietHours)
        type("07:00", below = "To")
        // From is picked on the system's clock.
        activity.tap("From")
        val clock = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.TimePickerDialog
        clock.updateTime(21, 30)
        clock.onClick(clock, android.content.DialogInterface.BUTTON_POSITIVE)
        ShadowLooper.idleMainLooper()
        end()
        activity.tap("Save")
        waitFor("the quiet hours") { end(); "Save" !in activity.texts() }
        assertEquals("21:30" to "07:00", line.quietHours!!.str("from") to line.quietHours!!.str("to"))
        // The greeting went back as it was.
        assertEquals("You've reached Ann's line.", line.greeting.str("text"))
    }

    @Test
    fun theHubListsWhoYouCorrespondWithAndFiltersThem() {
        backend.signIn("ann@example.com")
        val routes = backend.part<TalkRoutes>()
        val ann = backend.accountByEmail("ann@example.com")!!
        routes.inbound(ann, "Bea", "+15551234567", "See you Friday")
        routes.call(ann, "Cal", "+15557654321", 60, "Cal asked about the invoice.", emptyList())
        val (app, activity) = open("mono://page/correspondence")
        assertEquals(Page(CorrespondenceRoute), activity.actionChannel.stack.last().destination)
        val opened = ArrayList<ScreenKey>()
        activity.setContent { CorrespondenceHub("Messages", 0f, 0f, true, app.bookServices, {}, { opened += it }) }
        waitFor("the people") { "Bea" in activity.texts() && "Cal" in activity.texts() }
        assertTrue("See you Friday" in activity.texts())

        activity.tap("Calls")
        waitFor("the calls only") { "Bea" !in activity.texts() && "Cal" in activity.texts() }
        activity.tap("Cal")
        assertEquals(listOf<ScreenKey>(PartyThread(routes.parties.values.first { it.name == "Cal" }.id)), opened)

        // A read that fails says so and is tried again from the page. Every read fails until the page says so: a read
        // that the live events start can come before or after the page's own.
        backend.failNext("GET", "$API/comms/overview", Fail(503, "UNAVAILABLE"), times = Int.MAX_VALUE)
        activity.tap("All")
        waitFor("the failed read") { "Couldn’t reach your messages." in activity.texts() }
        backend.clearFailures()
        routes.inbound(ann, "Dee", "+15550002222", "Running late")
        activity.tap("Try again")
        waitFor("the read again") { "Dee" in activity.texts() && "Couldn’t reach your messages." !in activity.texts() }
    }
}

