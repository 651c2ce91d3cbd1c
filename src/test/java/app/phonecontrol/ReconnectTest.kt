package app.phonecontrol

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.GroupRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.waitFor

/** P04: while the app is in front it listens to the network; coming back online starts the front sync again, once. */
@RunWith(RobolectricTestRunner::class)
class ReconnectTest {
    private val backend = MonoBackend()
    private val app: MonoApp = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        TestKeyStore.install()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("pat@example.com")) }, "email") }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
    }

    @After
    fun stop() {
        controller.end()
        backend.stop()
    }

    private fun groupOnServer(id: String) = synchronized(backend.lock) {
        backend.part<GroupRoutes>().groups += GroupRoutes.Group(id, backend.accountByEmail("pat@example.com")!!, listOf("mono", "scout"))
    }

    private fun shown() = app.bookServices.groups.groupsFlow.value.groups.map { it.id }

    @Test
    fun backOnlineTheGroupsAreFetchedAgainAndARepeatedSignalDoesNothing() {
        val activity = controller.get()
        // The sign-in's whole sync fetches the groups too, before the library's feed: it has run once the feed is in.
        waitFor("the first groups fetch", activity) { app.bookServices.groups.groupsFlow.value.loaded && app.bookServices.libraryRepository.libraryFlow.value != null }
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val callback = shadowOf(manager).networkCallbacks.single()
        val network = manager.activeNetwork!!
        shadowOf(manager).setActiveNetworkInfo(null)
        callback.onLost(network)
        assertFalse(app.bookServices.connectivity.connectedFlow.value as Boolean)

        groupOnServer("grp_back")
        callback.onAvailable(network)
        waitFor("the groups fetched again", activity) { "grp_back" in shown() }

        groupOnServer("grp_later")
        callback.onAvailable(network)
        repeat(30) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertEquals(listOf("grp_back"), shown())
    }
}
