package app.chat

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowLooper
import stubs.backend.GroupRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore

/** Group rivers: the start reads the account's groups; made, refused, changed and closed (kept closed across a restart). */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()
    private val backend = MonoBackend()
    private lateinit var token: String

    @Before
    fun start() {
        backend.start()
        token = backend.signIn("ann@example.com")
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun app(): MonoApp = ApplicationProvider.getApplicationContext<MonoApp>().also { app ->
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", token) }, "email") }
    }

    @Test
    fun theStartReadsTheAccountsGroups() {
        val app = app()
        runBlocking { app.bookServices.groups.createGroup(arrayListOf("mono", "ada")) }
        backend.part<GroupRoutes>().groups.single().name = "Trip planning"
        Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }
        val until = System.currentTimeMillis() + 10_000
        while (app.bookServices.groups.groupsFlow.value.groups.singleOrNull()?.name != "Trip planning") {
            check(System.currentTimeMillis() < until) { "the groups were not read" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun groupsAreMadeRefusedChangedAndClosed() = runBlocking {
        val app = app()
        val groups = app.bookServices.groups
        assertEquals(MembersInvalid, groups.createGroup(arrayListOf("mono")))
        assertEquals(PartnersNeedMembership, groups.createGroup(arrayListOf("mono", "partner:bakery")))
        val made = (groups.createGroup(arrayListOf("mono", "ada")) as DoneState).group
        assertTrue(groups.updateGroup(made.id, arrayListOf("mono", "ada", "kit")))
        assertEquals(listOf("mono", "ada", "kit"), groups.groupsFlow.value.groups.single().members)

        assertTrue(groups.deleteGroup(made.id))
        assertTrue(groups.groupsFlow.value.groups.isEmpty() && groups.isClosedGroup(made.id))
        // A new repository (the next start) still knows the group closed, even before the server is asked.
        assertTrue(GroupRepository(app, app.bookServices.api).isClosedGroup(made.id))
        assertTrue(!groups.deleteGroup(made.id))
    }
}
