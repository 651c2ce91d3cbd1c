package app.chat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.actions2.SignedIn
import testing.TestKeyStore
import app.model2.ApiError
import app.model2.DeviceKeyStore
import app.model2.KeyVault
import app.model2.MonoApiClient
import app.model2.SessionStore
import kotlinx.coroutines.runBlocking
import net.garrobex.ServerUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.ChatRoutes
import stubs.backend.MonoBackend

/** A choice the bot put to the user, answered against the stand-in: picked once, closed after. */
@RunWith(RobolectricTestRunner::class)
class ChoiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = MonoBackend().also { it.start(); System.setProperty("mono.server_url", it.url) }

    @After
    fun stop() = backend.stop()

    @Test
    fun anOpenChoiceIsAnsweredOnceThenReadsClosed() = runBlocking {
        TestKeyStore.install()
        val vault = KeyVault(context)
        val session = SessionStore(vault, null).apply { save(backend.signIn("ann@example.com"), SignedIn("Ann", "", "email")) }
        val choices = ChoiceApi(MonoApiClient(session, DeviceKeyStore(vault), { null }, ServerUrl(context), OkHttpClient(), {}))
        val id = backend.part<ChatRoutes>().openChoice("ann@example.com", "Which evening?", listOf("Friday", "Saturday"), other = false)

        val open = choices.fetchOpenChoices().single()
        assertEquals(id to listOf("Friday", "Saturday"), open.choiceId to open.options.map { it.label })
        assertTrue(open.canBeResolved())

        // A text answer where the choice takes none is refused and leaves it open.
        try { choices.pickChoice(id, ChoiceAnswer.OtherText("Sunday")); fail() } catch (e: ApiError) { assertEquals("OTHER_INVALID", e.code) }

        val answered = choices.pickChoice(id, ChoiceAnswer.Picked(listOf(1)))
        assertEquals(PollState.Answered to listOf(1), answered.choice.state to answered.choice.picked)
        assertTrue(answered.runId!!.isNotEmpty())
        assertTrue(choices.fetchOpenChoices().isEmpty())

        // Answering again: closed, and no longer among the open ones.
        try { choices.pickChoice(id, ChoiceAnswer.Picked(listOf(0))); fail() } catch (e: ChoiceClosedException) { assertNull(e.choice) }
    }
}
