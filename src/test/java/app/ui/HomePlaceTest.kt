package app.ui

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.nodes
import testing.texts
import testing.waitFor

/** Home keeps its place on the river it shows (SuspendTask variants 6 and 7): a scroll is kept, and home stands there again. */
@RunWith(RobolectricTestRunner::class)
class HomePlaceTest {
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() = backend.stop()

    /** The home page's own scroll (the one that can scroll down), once laid out. */
    private fun ComponentActivity.page() = nodes().firstOrNull { (it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.maxValue?.invoke() ?: 0f) > 0f }
    private fun ComponentActivity.place(): Float = page()?.config?.get(SemanticsProperties.VerticalScrollAxisRange)?.value?.invoke() ?: -1f

    @Test
    fun homeStandsAgainWhereItsRiverWasLeft() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val river = app.bookServices.getRiver("mono")
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = first.get()
        waitFor("home", home) { "Contents" in home.texts() && home.page() != null }
        home.page()!!.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 150f)
        waitFor("the place kept", home) { home.place() > 0f && river.scrollOffset == home.place().toInt() }
        val kept = river.scrollOffset
        assertFalse(river.atEnd)
        first.end()

        val again = Robolectric.buildActivity(MainActivity::class.java).setup()
        val back = again.get()
        waitFor("home where it was left", back) { "Contents" in back.texts() && back.place() == kept.toFloat() }
        again.end()
    }
}
