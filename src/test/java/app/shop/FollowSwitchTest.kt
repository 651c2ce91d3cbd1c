package app.shop

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.backend.FollowRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.nodes
import testing.startAt
import testing.texts
import testing.waitFor

/** The schedule page's follow switch (ContentLambda kind 3 through app.dispatch.ActionLambda kind 22) pauses the follow at the server and turns it back on. */
@RunWith(RobolectricTestRunner::class)
class FollowSwitchTest {
    private val backend = MonoBackend()
    private var controller: ActivityController<MainActivity>? = null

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
    fun stop() {
        controller?.end()
        backend.stop()
    }

    @Test
    fun theSwitchPausesTheFollowAndTurnsItBackOn() {
        val follow = backend.part<FollowRoutes>().openFollow("ann@example.com", "Watch the train fares")
        val activity = startAt("schedule/${follow.id}").also { controller = it }.get()
        fun switch() = activity.nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        waitFor("the follow's switch", activity) { "Runs on schedule" in activity.texts() }
        assertEquals(ToggleableState.On, switch().config[SemanticsProperties.ToggleableState])
        switch().config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the pause", activity) { "Paused until you turn it back on" in activity.texts() && follow.state == "paused" }
        assertEquals(ToggleableState.Off, switch().config[SemanticsProperties.ToggleableState])
        switch().config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the resume", activity) { "Runs on schedule" in activity.texts() && follow.state == "on" }
    }
}
