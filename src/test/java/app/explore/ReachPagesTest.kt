package app.explore

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.chat.ListenRoute
import app.chat.MonoReachNumber
import app.chat.Page
import app.message.ClaimRoute
import app.message.TriagedInbound
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import stubs.backend.PushRoutes
import stubs.backend.TalkRoutes
import stubs.backend.obj
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.texts
import java.util.concurrent.TimeUnit

/** The pages a push or a page's own button opens: an inbound message, a caller's claim, a live call's listen pane, how you're reached. */
@RunWith(RobolectricTestRunner::class)
class ReachPagesTest {
    private val backend = MonoBackend()
    private val ann = "ann@example.com"

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        backend.signIn(ann)
    }

    private val opened = ArrayList<ActivityController<MainActivity>>()

    @After
    fun stop() {
        opened.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun start(intent: Intent): Pair<MonoApp, MainActivity> {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(ann)) }, "email") }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        opened += controller
        ShadowLooper.idleMainLooper()
        return app to controller.get()
    }

    private fun push(json: String) = start(Intent(Intent.ACTION_MAIN).putExtra("mono_push_json", json))

    private fun MainActivity.top() = (actionChannel.stack.lastOrNull()?.destination as? Page)?.route

    private fun MainActivity.type(text: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun anInboundPushOpensItsCardAndAnEditedReplyGoes() {
        val card = backend.part<PushRoutes>().inboundCard(ann, "orig-1", "Can we move lunch to noon?", via = "+15551234567", title = "Bea wrote")
        card.draft = "Noon works."
        card.advice = "She asks to move Friday's lunch."
        val (_, activity) = push("""{"mono":{"kind":"inbound","original_id":"orig-1","triage":"reply","bot":"shop"}}""")
        waitFor("the inbound page") { activity.top() == TriagedInbound("shop", null, "orig-1") && "Bea wrote" in activity.texts() }
        assertTrue(activity.texts().toString(), listOf("Can we move lunch to noon?", "Taken care of by shop", "She asks to move Friday's lunch.").all { it in activity.texts() })

        activity.type("Noon works, see you there.")
        activity.tap("Send it")
        waitFor("the reply sent") { "Sent: Noon works, see you there." in activity.texts() }
        assertEquals("Noon works, see you there.", card.sentText)
    }

    @Test
    fun aCallerClaimIsAnsweredFromItsPageAndAGoneClaimSaysSo() {
        val claim = backend.part<PushRoutes>().claim(ann, "claim-1")
        val (_, activity) = push("""{"mono":{"kind":"caller.claim","claim_id":"claim-1","caller":"+15559876543"}}""")
        waitFor("the claim") { "Someone calling from +15559876543 says they are you." in activity.texts() }
        assertEquals(ClaimRoute("claim-1", "+15559876543"), activity.top())
        activity.tap("Not me")
        waitFor("the answer") { claim.answer == "not_me" && activity.top() !is ClaimRoute }

        val (_, again) = push("""{"mono":{"kind":"caller.claim","claim_id":"claim-gone"}}""")
        waitFor("the claim") { "Someone calling says they are you." in again.texts() }
        again.tap("It’s me")
        waitFor("the refusal") { "This call isn’t waiting for an answer any more." in again.texts() }
    }

    @Test
    fun aLiveCallIsListenedToFromTheHubAndSentToYourPhone() {
        val routes = backend.part<TalkRoutes>()
        val talk = routes.liveCall(backend.accountByEmail(ann)!!, "Bea")
        val (_, activity) = start(Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/correspondence")))
        waitFor("the live call") { "On a call now: Bea" in activity.texts() }
        activity.tap("Listen")
        waitFor("listening") { activity.top() == ListenRoute(talk.id) && "Listening" in activity.texts() }

        routes.push(talk.id, "transcript", obj("item_id" to "l1", "text" to "Hi, is Ann", "who" to "you", "final" to false))
        waitFor("a line being said") { "Bea: Hi, is Ann…" in activity.texts() }
        routes.push(talk.id, "transcript", obj("item_id" to "l1", "text" to "Hi, is Ann there?", "who" to "you", "final" to true))
        routes.push(talk.id, "transcript", obj("item_id" to "l2", "text" to "She's out, can I help?", "who" to "mono", "final" to true))
        waitFor("the lines") { listOf("Bea: Hi, is Ann there?", "Mono: She's out, can I help?").all { it in activity.texts() } }
        assertFalse("Bea: Hi, is Ann…" in activity.texts())

        activity.tap("Take it on my phone")
        waitFor("the transfer") { routes.liveCalls.getValue(talk.id).toYourPhone && "Going to your phone." in activity.texts() }
    }

    @Test
    fun aLiveCallThatCantBeListenedToSaysSo() {
        val talk = backend.part<TalkRoutes>().liveCall(backend.accountByEmail(ann)!!, "Carl", listenable = false)
        val (app, activity) = start(Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/correspondence")))
        waitFor("the live call") { "On a call now: Carl" in activity.texts() }
        activity.tap("Listen")
        waitFor("the refusal") { "This call can’t be listened to." in activity.texts() }
        assertEquals(ListenRoute(talk.id), activity.top())
    }

    @Test
    fun howYoureReachedShowsYourNumberMailAndWhatYouGaveAndTheNumberIsSeenOnceOpened() {
        val routes = backend.part<TalkRoutes>()
        val account = backend.accountByEmail(ann)!!
        routes.number(account, "+15550001111")
        routes.mailbox(account, "ann@mail.stub.invalid")
        val (app, activity) = start(Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/tastes")))
        val sync = app.bookServices
        sync.brainStore.writePage("me.md", "---\nreach:\n  phone: \"+33 6 12 34 56 78\"\n  emails:\n    - address: ann@example.com\n      for: work\n---\n# Me")
        waitFor("the profile") { "You" in activity.texts() }
        activity.tap("You")
        ShadowLooper.idleMainLooper()
        activity.nodes().first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 5000f)
        ShadowLooper.idleMainLooper()
        activity.tap("How you’re reached")
        waitFor("the reach page") { "+15550001111 · new" in activity.texts() }
        assertTrue(listOf("ann@mail.stub.invalid · new", "+33 6 12 34 56 78", "ann@example.com · work").all { it in activity.texts() })
        activity.tap("Save to contacts")
        val contact = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, contact.action)
        assertEquals(listOf("+15550001111", "ann@mail.stub.invalid"), listOf(contact.getStringExtra("phone"), contact.getStringExtra("email")))

        activity.tap("+15550001111 · new")
        waitFor("the number page") { activity.top() == MonoReachNumber }
        assertFalse(sync.ownReachNumberUnseen.value)
        assertTrue(sync.prefs.getBoolean("mono.ownReach.numberSeen", false))
        assertTrue(sync.ownReachMailUnseen.value)
    }

    /** A quoted reach value keeps a " #" inside its quotes; only the comment after them goes. */
    @Test
    fun aQuotedReachValueKeepsTheHashInsideItsQuotes() {
        val reach = app.ui.SelfReachData.parseReach("---\nreach:\n  emails:\n    - address: a@example.com\n      for: \"Team #2\" # work\n    - address: b@example.com\n      for: 'Band #3'\n---\n# Me")
        assertEquals(listOf("Team #2", "Band #3"), reach.emails.map { it.purpose })
    }
}
