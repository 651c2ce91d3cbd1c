package app.shop

import ai.pellaro.mono.MonoApp
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.model2.ClosedState
import app.model2.ScreenClosedReason
import app.model2.TakeoverSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.ChatRoutes
import stubs.backend.MonoBackend
import stubs.backend.PushRoutes
import stubs.backend.obj
import testing.TestKeyStore
import testing.end
import testing.startAt
import testing.tap
import testing.texts
import testing.waitFor

/** A task's page (mono://page/matter/<id>) draws its steps as ScreenContent mode 1 draws them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TaskStepsTest {
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aTasksPageShowsItsStepsWithWhatEachAsksOfTheUser() {
        val chat = backend.part<ChatRoutes>()
        val id = chat.openMatter("ann@example.com", "Book the dentist", follow = "Check for a free slot")
        chat.matters.single().counterpart = obj("name" to "Dr. Lee's office", "address" to "+44 20 7946 0000")
        chat.addStep(id, obj("step_id" to "s1", "n" to 1, "hand" to "phone", "state" to "done", "line" to "Called the office", "meta" to obj("duration_s" to 125)))
        chat.addStep(id, obj("step_id" to "s2", "n" to 2, "hand" to "agent", "state" to "you", "line" to "Confirm the slot",
            "meta" to obj("takeover_id" to "tk9", "tel" to "(0) 20-7946", "name" to "Dr. Lee")))
        chat.addStep(id, obj("step_id" to "s3", "n" to 3, "hand" to "mail", "state" to "next", "line" to "Send the forms"))
        // The last step's browser ask was declined: it offers to try again.
        chat.addStep(id, obj("step_id" to "s4", "n" to 4, "hand" to "agent", "state" to "failed", "line" to "Pay the deposit",
            "meta" to obj("takeover_id" to "tk8", "outcome" to "declined")))
        backend.part<PushRoutes>().takeover("ann@example.com", "tk9").apply { what = "Pick the 9:30 slot"; host = "clinic.example" }

        val page = startAt("matter/$id")
        val activity = page.get()
        // The steps, their browser ask and the follows ("Watching") come from separate reads: wait for all of them.
        waitFor("the steps", activity) { activity.texts().containsAll(listOf("Pick the 9:30 slot", "Book the dentist", "Dr. Lee's office", "Steps", "Called the office", "Call · 2:05",
            "Confirm the slot", "Send the forms", "Up next · Email", "Watching", "Check for a free slot", "Call Dr. Lee from your phone")) }
        // Only the step that waits on the user offers its call, dialled with the digits a dialer takes.
        activity.tap("Call Dr. Lee from your phone")
        assertEquals("tel:0207946", shadowOf(activity).nextStartedActivity.data.toString())
        // Its browser ask opens on the takeover's own page.
        activity.tap("Open")
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "mono://page/web-takeover/tk9", open.action to open.data.toString())
        // Trying again asks the task's bot in its river, about the task, and goes back to the river.
        activity.tap("Try again")
        waitFor("the retry", activity) { synchronized(backend.lock) { chat.turns.any { it.bot == "mono" && it.said == "Try it again \u2014 I'm here this time." } } }
        waitFor("the river", activity) { activity.actionChannel.stack.none { it.destination is app.chat.Page } }
        page.end()
    }

    @Test
    fun theCallOfATaskIsSentToYourPhoneFromItsPage() {
        val chat = backend.part<ChatRoutes>()
        val id = chat.openMatter("ann@example.com", "Book the dentist")
        val routes = backend.part<stubs.backend.TalkRoutes>()
        val talk = routes.liveCall(backend.accountByEmail("ann@example.com")!!, "Dr. Lee's office", matterId = id)
        val page = startAt("matter/$id")
        val activity = page.get()
        waitFor("the call", activity) { "Take it on my phone" in activity.texts() }
        activity.tap("Take it on my phone")
        waitFor("the transfer", activity) { routes.liveCalls.getValue(talk.id).toYourPhone && activity.texts().any { it.startsWith("Going to your phone") } }
        page.end()
    }

    @Test
    fun aTakeoverWhoseRemoteScreenClosedGoesBackToTheAgent() {
        val takeover = backend.part<PushRoutes>().takeover("ann@example.com", "tk5")
        val session = TakeoverSession(ApplicationProvider.getApplicationContext<MonoApp>().bookServices.api, "tk5")
        // The screen's closing (its reason aside) launches the close command; runBlocking waits for it.
        runBlocking { DispatchLambda(12, this, session).invoke(ScreenClosedReason.Idle) }
        assertEquals("closed", takeover.state)
        assertEquals(ClosedState("closed"), session.ui.state.value.phase)
        // Closed already: the server refuses another close (409), which is dropped.
        runBlocking { DispatchLambda(12, this, session).invoke(ScreenClosedReason.Ended) }
        assertEquals("closed", takeover.state)
    }
}
