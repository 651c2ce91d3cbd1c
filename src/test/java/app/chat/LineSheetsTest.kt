package app.chat

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.model2.HttpMethod
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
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
import stubs.backend.ChatRoutes
import stubs.backend.Fail
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.nodes
import testing.tap
import testing.texts
import testing.waitFor

/** A river line held long: reported with a reason, or kept as a moment; an ask the bot hands back; the home's Inbox and Compose. */
@RunWith(RobolectricTestRunner::class)
class LineSheetsTest {
    private val backend = MonoBackend()
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() {
        controller?.end()
        backend.stop()
    }

    /** Signed in with one turn said to Mono ("line 1"), the home showing its reply. */
    private fun home(): Pair<MonoApp, MainActivity> {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = JsonObject(mapOf("text" to JsonPrimitive("line 1"))))
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        waitFor("the river", activity) { "You said: line 1" in activity.texts() }
        return app to activity
    }

    private fun SemanticsNode.says(text: String) = config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }

    private fun MainActivity.hold(text: String) {
        nodes().first { it.says(text) && it.config.getOrNull(SemanticsActions.OnLongClick) != null }.config[SemanticsActions.OnLongClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** Types [text] into the field showing [hint] (its hint, or what it holds). */
    private fun MainActivity.type(hint: String, text: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && (it.says(hint) || it.config.getOrNull(SemanticsProperties.EditableText)?.text == hint) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aBotsLineIsReportedWithTheReasonChosenAndARefusedSendCanBeTriedAgain() {
        val (_, activity) = home()
        val turn = synchronized(backend.lock) { backend.part<ChatRoutes>().turns.single() }
        activity.hold("You said: line 1")
        activity.tap("Something's wrong")
        waitFor("the sheet", activity) { "What's wrong with this?" in activity.texts() }
        activity.tap("○ It's not what I asked for")
        activity.type("Add a note (optional)", "I asked for a list")
        backend.failNext("POST", "/api/mono/v1/reports", Fail(503, "UNAVAILABLE"))
        activity.tap("Send")
        waitFor("the refusal", activity) { "Couldn't send right now. Try again." in activity.texts() }
        activity.tap("Send")
        waitFor("the thanks", activity) { "Thanks. It's sent." in activity.texts() }
        val report = synchronized(backend.lock) { backend.part<ChatRoutes>().reports.single() }
        assertEquals(listOf("message", turn.runId, "mono", "notasked", "I asked for a list", "You said: line 1"),
            listOf(report.kind, report.refId, report.bot, report.reason, report.note, report.snippet))
        assertTrue("What's wrong with this?" !in activity.texts())
    }

    @Test
    fun aLineKeptAsAMomentGoesOnTodaysPageAndABlankOneIsCalledMoment() {
        val (_, activity) = home()
        val line = ApplicationProvider.getApplicationContext<MonoApp>().bookServices.getRiver("mono").uiState.value.lines.last()
        activity.hold("You said: line 1")
        activity.tap("Keep")
        waitFor("the card", activity) { "Keep a moment" in activity.texts() }
        activity.type("A short note (optional)", "  ")
        activity.tap("Keep on today's page")
        waitFor("the moment kept", activity) { "Kept on today's page." in activity.texts() }
        val moment = synchronized(backend.lock) { backend.part<ChatRoutes>().moments.single() }
        assertEquals(listOf(line.id, "note", "Moment", null, java.time.LocalDate.now().toString()),
            listOf(moment.sourceId, moment.kind, moment.title, moment.note, moment.day))
    }

    /** Don't reply (ClickHandler kind 1) drops the quote that Reply set over the composer. */
    @Test
    fun aQuoteIsDroppedByDontReply() {
        val (_, activity) = home()
        activity.hold("You said: line 1")
        activity.tap("Reply")
        waitFor("the quote", activity) { "Replying to mono: You said: line 1" in activity.texts() }
        activity.tap("Don't reply")
        waitFor("the quote gone", activity) { "Replying to mono: You said: line 1" !in activity.texts() }
    }

    @Test
    fun aHeldLineIsRepliedToWithItsQuoteAndNotedAndTheSameNoteAgainClearsIt() {
        val (_, activity) = home()
        activity.hold("You said: line 1")
        activity.tap("Reply")
        waitFor("the quote", activity) { "Replying to mono: You said: line 1" in activity.texts() }
        activity.type("", "line 2") // the composer, empty
        activity.tap("Send")
        waitFor("the quoted turn", activity) { synchronized(backend.lock) { backend.part<ChatRoutes>().turns.size == 2 } && "› mono: You said: line 1" in activity.texts() }
        val turns = synchronized(backend.lock) { backend.part<ChatRoutes>().turns.toList() }
        assertEquals("""{"from":"mono","text":"You said: line 1"}""", turns[1].quote.toString())
        assertTrue("Replying to mono: You said: line 1" !in activity.texts())
        for (expected in listOf("good", null)) {
            activity.hold("You said: line 1")
            activity.tap("Note")
            activity.type("A note on this line", "good")
            activity.tap("Save note")
            waitFor("the note told", activity) { synchronized(backend.lock) { turns[0].segReactions[1] == expected } } // the reply's say, seat 1
        }
        assertTrue("Your note: good" !in activity.texts())
    }

    @Test
    fun aHeldLinesQuickReactionIsToldAndTheSameAgainClearsIt() {
        val (_, activity) = home()
        for (expected in listOf("👍", null)) {
            activity.hold("You said: line 1")
            activity.tap("👍")
            waitFor("the reaction told", activity) { synchronized(backend.lock) { backend.part<ChatRoutes>().turns[0].segReactions[1] == expected } }
        }
    }

    @Test
    fun anAskTheBotHandsBackOpensItsSenseOnThisPhoneOrIsSetAside() {
        val (app, activity) = home()
        backend.part<ChatRoutes>().queueAsk(buildJsonObject { put("sense", "location"); put("name", "Location"); put("why", "to find the nearest pharmacy") })
        app.bookServices.getRiver("mono").send("Where is a pharmacy?", app.bookServices)
        waitFor("the ask", activity) { "Location · to find the nearest pharmacy" in activity.texts() }
        activity.tap("Open Location")
        waitFor("its page", activity) { activity.actionChannel.stack.lastOrNull()?.destination == Page(PhoneCapability("location")) }
        activity.actionChannel.replaceStack(emptyList())
        waitFor("the home", activity) { "Not now" in activity.texts() }
        activity.tap("Not now")
        waitFor("the ask set aside", activity) { "Open Location" !in activity.texts() }
        assertTrue(app.bookServices.getRiver("mono").uiState.value.lines.single { it.phoneAsk != null }.phoneAsk!!.declined)
        // The server hears it was set aside, for now (ResetPreferenceAction, SessionSyncCoroutine kind 0).
        waitFor("the decline told", activity) { synchronized(backend.lock) { backend.part<stubs.backend.PhoneRoutes>().declines.any { it.sense == "location" && !it.forGood } } }
    }

    @Test
    fun theHomesInboxShowsWhatReachedTheUserAndComposeSendsToTheBotNamed() {
        val (app, activity) = home()
        activity.tap("Inbox")
        assertEquals(listOf(Page(Inbox)), activity.actionChannel.stack.map { it.destination })
        waitFor("the inbox", activity) { "No one here yet." in activity.texts() }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the home", activity) { "Compose" in activity.texts() }
        activity.tap("Compose")
        waitFor("the compose page", activity) { "New message" in activity.texts() && "Contents" !in activity.texts() }
        activity.type("mono", "ada")
        activity.type("", "Plan the trip")
        activity.tap("Send")
        waitFor("the reply", activity) { app.bookServices.getRiver("ada").uiState.value.lines.any { it.text == "You said: Plan the trip" } }
        assertEquals("ada", app.bookServices.selectedBotId.value)
        assertTrue(activity.actionChannel.stack.isEmpty())
    }
    @Test
    fun aFileLinkInALineOpensItsPage() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
            app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = JsonObject(mapOf("text" to JsonPrimitive("[the notes](mono://file/f1) are here"))))
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        waitFor("the river", activity) { "You said: the notes are here" in activity.texts() }
        // A finger on the link's first letter (ActionDispatcher2 case 10) opens the file's page.
        val line = activity.nodes().first { it.says("the notes are here") }.boundsInWindow
        val down = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20, action, line.left + 3f, line.center.y, 0))
            ShadowLooper.idleMainLooper()
        }
        waitFor("the file's page", activity) { activity.actionChannel.stack.lastOrNull()?.destination == Page(FileDetail("f1")) }
    }
}
