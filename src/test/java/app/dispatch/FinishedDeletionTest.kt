package app.dispatch

import ai.pellaro.mono.MonoApp
import ai.pellaro.mono.account.WholeAccountDeletion
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.actions2.IdleState
import app.actions2.SignedOut
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.tap
import testing.texts
import testing.waitFor

/** MonoTheme's compiled body (ContentComposer): a whole-account deletion the server holds stands in place of the book. */
@RunWith(RobolectricTestRunner::class)
class FinishedDeletionTest {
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
    fun stop() {
        app.bookServices.brainJob?.cancel()
        backend.stop()
    }

    @Test
    fun aBegunDeletionStandsAtTheStartUntilItsDoneSignsOut() {
        // Begun at the server (its ticket kept) but not finished: the deletion the last run left.
        val deletion = app.accountService.accountManager
        runBlocking { deletion.runProviderFlow(null, null) }
        val mail = java.net.URL("${backend.url}/stub/mail?to=ann@example.com").readText()
        val code = Regex("\"code\":\"(\\d{6})\"").findAll(mail).last().groupValues[1].toInt()
        runBlocking { WholeAccountDeletion.submitChallenge(deletion, code) }
        val controller = Robolectric.buildActivity(ai.pellaro.mono.MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        // Try again goes out with the session's sign-in, so the tap waits for the session to stand and for the start's
        // account read (devices, plan, rhythm…): once the account is deleted, a read still out is refused, which ends
        // the session and drops the answer to Try again that comes after it.
        waitFor("the deletion under way", activity) {
            "Your account's deletion is under way." in activity.texts() && app.accountService.session.authStateFlow.value is app.actions2.SignedIn &&
                app.bookServices.accountFacts.value.devices.isNotEmpty() && app.bookServices.accountFacts.value.rhythm != null
        }
        assertTrue("Settings" !in activity.texts())
        activity.tap("Try again")
        waitFor("the deleted note", activity) { activity.texts().any { it.startsWith("It's deleted.") } }
        activity.tap("Done")
        waitFor("the welcome", activity) { "Continue with email" in activity.texts() }
        assertTrue(app.accountService.session.authStateFlow.value == SignedOut && deletion.state.value.phase == IdleState.INSTANCE)
        assertTrue(activity.actionChannel.stack.isEmpty())
        controller.end()
    }
}
