package androidx.lifecycle

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.startAt
import testing.waitFor
import java.time.LocalDate

/** The navigation host's reach back through the book's days (q_2 kind 4), as the program opens the book. */
@RunWith(RobolectricTestRunner::class)
class BookDaysTest {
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
    fun theHostReachesBackToTheFirstDayPage() {
        app.bookServices.brainStore.writePage("days/${LocalDate.now().minusDays(5)}.md", "## 你\n- 09:30 walked to the river")
        val controller = startAt("shelf")
        val activity: MainActivity = controller.get()
        waitFor("five days back", activity) { activity.actionChannel.leftPanelCount.intValue == 5 }
        controller.end()
    }
}
