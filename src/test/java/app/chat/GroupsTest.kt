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
import testing.startAt
import testing.tap
import testing.texts
import testing.waitFor

/**
 * Group rivers: the start reads the account's groups; made, refused, changed and closed (kept closed across a restart);
 * the shelf (mono://page/shelf) makes a group, changes its members and closes it.
 */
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

    /** The shelf from the start, once it lists [what]. */
    private fun shelf(what: String) = startAt("shelf").also { started += it }.get().also { a -> waitFor(what, a) { what in a.texts() } }

    @Test
    fun theShelfMakesAGroupAndOpensItsRiver() {
        val app = app()
        app.bookServices.brainStore.writePage("bots/ada.md", "---\nname: Ada\n---\n# Ada")
        val activity = shelf("Make a group")
        activity.tap("Make a group")
        waitFor("the members", activity) { "+ Ada" in activity.texts() }
        activity.tap("+ Ada")
        waitFor("Ada chosen", activity) { "✓ Ada" in activity.texts() }
        activity.tap("Save")
        val made = { backend.part<GroupRoutes>().groups.singleOrNull() }
        waitFor("the group's river", activity) { made() != null && app.bookServices.selectedBotId.value == made()!!.id }
        assertEquals(listOf("mono", "ada"), made()!!.members)
    }

    @Test
    fun theShelfChangesAGroupsMembers() {
        val app = app()
        app.bookServices.brainStore.writePage("bots/ada.md", "---\nname: Ada\n---\n# Ada")
        app.bookServices.brainStore.writePage("bots/kit.md", "---\nname: Kit\n---\n# Kit")
        runBlocking { app.bookServices.groups.createGroup(arrayListOf("mono", "ada")) }
        val activity = shelf("mono, ada")
        activity.tap("Members")
        waitFor("the members", activity) { "+ Kit" in activity.texts() && "✓ Ada" in activity.texts() }
        activity.tap("+ Kit")
        waitFor("Kit chosen", activity) { "✓ Kit" in activity.texts() }
        activity.tap("Save")
        waitFor("the members saved", activity) { backend.part<GroupRoutes>().groups.single().members.toSet() == setOf("mono", "ada", "kit") && "Save" !in activity.texts() }
    }

    @Test
    fun theShelfClosesAGroupWhoseRiverStillReads() {
        val app = app()
        runBlocking { app.bookServices.groups.createGroup(arrayListOf("mono", "ada")) }
        val activity = shelf("mono, ada")
        activity.tap("Close group")
        waitFor("the group closed", activity) { "Closed · what was said is here" in activity.texts() }
        val group = backend.part<GroupRoutes>().groups.single()
        assertEquals("closed", group.state)
        activity.tap("mono, ada")
        // Its river comes up on Home under the group's name.
        waitFor("the closed group's river", activity) {
            app.bookServices.selectedBotId.value == group.id && "Shelf" !in activity.texts() && "mono, ada" in activity.texts()
        }
    }
}
