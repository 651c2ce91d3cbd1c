package app.chat

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.test.core.app.ApplicationProvider
import app.model2.HttpMethod
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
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
import stubs.backend.ChatRoutes
import stubs.backend.Fail
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.texts
import java.util.concurrent.TimeUnit

/** A river's history: the newest turns read when the river shows, earlier pages from the server (an unsent line in front no matter), and from the pages kept here when it refuses; a reaction on a line. */
@RunWith(RobolectricTestRunner::class)
class RiverHistoryTest {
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
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        backend.stop()
    }

    /** [count] turns said to Mono on the server ("line 1" … "line N"), each a little after the last. */
    private fun signedInWithTurns(count: Int): MonoApp = ApplicationProvider.getApplicationContext<MonoApp>().also { app ->
        runBlocking {
            app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email")
            for (i in 1..count) {
                app.bookServices.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = JsonObject(mapOf("text" to JsonPrimitive("line $i"))))
                Thread.sleep(3)
            }
        }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    @Test
    fun theStartShowsTheRiverAsTheServerHoldsIt() {
        val app = signedInWithTurns(2)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        waitFor("the history") { "You said: line 2" in activity.texts() }
        assertEquals(listOf("line 1", "You said: line 1", "line 2", "You said: line 2"), app.bookServices.getRiver("mono").uiState.value.lines.map { it.text })
    }

    @Test
    fun earlierPagesComeBeforeTheNewestAndFromTheKeptPagesWhenTheServerRefuses() = runBlocking {
        val app = signedInWithTurns(5)
        val sync = app.bookServices
        val river = sync.getRiver("mono")
        fun said() = river.uiState.value.lines.filter { it.who == Who.you }.map { it.text }

        river.refreshFromNetwork(sync, 2)
        assertEquals(listOf("line 4", "line 5"), said())
        assertTrue(river.uiState.value.hasEarlier)
        assertEquals(4, river.loadOlderPages(sync, 2))
        assertEquals(listOf("line 2", "line 3", "line 4", "line 5"), said())

        // The newest read again replaces what is shown; a refused read keeps it.
        river.refreshFromNetwork(sync, 2)
        backend.failNext("GET", "/api/mono/v1/conversations/{chatId}", Fail(503, "UNAVAILABLE"))
        river.refreshFromNetwork(sync, 2)
        assertEquals(listOf("line 4", "line 5"), said())
        // Refused, the earlier page comes from the page kept when it was read; none is older.
        backend.failNext("GET", "/api/mono/v1/conversations/{chatId}", Fail(503, "UNAVAILABLE"))
        assertEquals(4, river.loadOlderPages(sync, 2))
        assertEquals(listOf("line 2", "line 3", "line 4", "line 5"), said())
        assertFalse(river.uiState.value.hasEarlier)
    }

    @Test
    fun anUnsentLineInFrontOfTheNewestLeavesTheEarlierPagesToCome() = runBlocking {
        val app = signedInWithTurns(4)
        val sync = app.bookServices
        val river = sync.getRiver("mono")
        river.refreshFromNetwork(sync, 2)
        // A turn the server refuses stays unsent in front of the newest read again.
        backend.failNext("POST", "/api/mono/v1/conversations/{chatId}/turns", Fail(503, "UNAVAILABLE"))
        river.send("line 5", sync)
        waitFor("the line unsent") { river.uiState.value.lines.any { it.unsent != null } && river.uiState.value.thinking == null }
        river.refreshFromNetwork(sync, 2)
        assertEquals(4, river.loadOlderPages(sync, 2))
        assertEquals(listOf("line 1", "line 2", "line 5", "line 3", "line 4"), river.uiState.value.lines.filter { it.who == Who.you }.map { it.text })
    }

    @Test
    fun aTurnWhoseChoiceCardOrTranscriptHasANullTimeStillShowsWithThem() = runBlocking {
        val app = signedInWithTurns(1)
        synchronized(backend.lock) {
            backend.part<ChatRoutes>().turns.single().cards = kotlinx.serialization.json.Json.parseToJsonElement("""{
                "choices": [{"choice_id": "c1", "question": "Which evening?", "options": [{"label": "Friday"}], "at_ms": null}],
                "inbound": {"original_id": "o1", "at_ms": null, "settled_ms": null},
                "partners": [{"from": "mono", "to": "bea", "at_ms": null, "lines": [{"who": "mono", "text": "Hi", "at_ms": null}]}]}""") as JsonObject
        }
        val river = app.bookServices.getRiver("mono")
        river.refreshFromNetwork(app.bookServices, 2)
        val reply = river.uiState.value.lines.last()
        assertEquals(listOf("c1"), reply.choices.map { it.choiceId })
        assertEquals("o1" to null, reply.inbound?.originalId to reply.inbound?.settledMs)
        assertEquals(listOf("Hi"), reply.partners.single().lines.map { it.text })
    }

    @Test
    fun aReactionOnABotsLineReachesTheServerAndTheSameOneAgainClearsIt() {
        val app = signedInWithTurns(1)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val river = app.bookServices.getRiver("mono")
        waitFor("the history") { river.uiState.value.lines.size == 2 }
        val turn = synchronized(backend.lock) { backend.part<ChatRoutes>().turns.single() }
        val said = river.uiState.value.lines.last()

        river.updateNote(said.id, "👍", app.bookServices)
        assertEquals("👍", river.uiState.value.lines.last().reactionYou)
        waitFor("the reaction on the server") { synchronized(backend.lock) { turn.segReactions[1] } == "👍" }
        river.updateNote(said.id, "👍", app.bookServices)
        assertEquals(null, river.uiState.value.lines.last().reactionYou)
        waitFor("the reaction cleared") { synchronized(backend.lock) { turn.segReactions.isEmpty() } }
    }
}
