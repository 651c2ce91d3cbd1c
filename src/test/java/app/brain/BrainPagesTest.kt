package app.brain

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.chat.Page
import app.chat.Person
import app.chat.ScreenKey
import app.chat.SeenMarker
import app.chat.StoryName
import app.chat.SyncManager
import app.explore.MemoryItemCard
import app.ui.renderTaskDetail
import app.ui.showAboutYou
import app.ui.showCategoryList
import app.ui.showDrawTaskSection
import app.vault.VaultSlot
import java.time.LocalDate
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
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.nodes
import testing.texts

/** The brain's pages as the navigation host draws them, on the brain book of a signed-in start. */
@RunWith(RobolectricTestRunner::class)
class BrainPagesTest {
    private val backend = MonoBackend()
    private lateinit var activity: MainActivity
    private lateinit var sync: SyncManager
    private val opened = ArrayList<Any>()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        sync = app.bookServices
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/days"))).setup().get()
        ShadowLooper.idleMainLooper()
    }

    @After
    fun stop() {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        sync.brainJob?.cancel()
        backend.stop()
    }

    private fun show(content: @Composable () -> Unit) {
        activity.setContent(content = content)
        ShadowLooper.idleMainLooper()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${activity.texts()}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    private fun tap(text: String) {
        activity.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    private fun scrollDown() {
        activity.nodes().first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 5000f)
        ShadowLooper.idleMainLooper()
    }

    private fun type(text: String) {
        activity.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aNamesListShowsOpenAndClosedPagesAndOpensOne() {
        sync.brainStore.writePage("people/bea.md", "---\noneline: my sister\nsince: 2024-03-05\n---\n# Bea\n## Facts\n- lives in Lyon")
        sync.brainStore.writePage("people/carl.md", "---\nstatus: closed\n---\n# Carl")
        show { showCategoryList("people", "People", 0f, 0f, false, sync, {}, { opened += it }) }
        val texts = activity.texts()
        assertTrue(texts.toString(), listOf("bea", "my sister · since Mar 5", "carl", "closed").all { it in texts })
        tap("bea")
        assertEquals(listOf<Any>(Person("bea")), opened)
    }

    @Test
    fun aPersonsPageShowsItsLinesAndAGuessIsKept() {
        sync.brainStore.writePage("people/bea.md", "# Bea\n## Facts\n- lives in [[places/lyon]]\n- ~ likes figs")
        show { renderTaskDetail(Person("bea"), "", 0f, 0f, false, sync, {}, {}, { opened += it }, { opened += it }) }
        assertTrue(listOf("Bea", "Facts", "lyon", "likes figs").all { it in activity.texts() })
        tap("lyon")
        tap("That's right")
        assertEquals("# Bea\n## Facts\n- lives in [[places/lyon]]\n- likes figs", sync.brainStore.readPage("people/bea.md"))
        tap("Talk about it")
        assertEquals(listOf<Any>(app.chat.Place("lyon"), "mono"), opened)
        assertEquals("[[people/bea]] ", sync.getRiver("mono").state.value.draft)
    }

    @Test
    fun theProfileAddsALineAndOpensTheOutboundRules() {
        show { showAboutYou(0f, 0f, sync, {}, {}, { opened += it }, "", false) }
        assertTrue(listOf("About you", "These years", "Lately").all { it in activity.texts() })
        tap("+ Add a line")
        type("born in Lyon")
        tap("Keep")
        assertTrue(sync.brainStore.readPage("me.md")!!.contains("## 硬事实\n- born in Lyon"))
        waitFor("the new line") { "born in Lyon" in activity.texts() }
        tap("Tastes")
        assertTrue(listOf("Likes", "Dislikes").all { it in activity.texts() })
        tap("You")
        scrollDown()
        tap("Outbound rules")
        assertEquals(listOf<Any>("gate"), opened)
    }

    @Test
    fun theDayPageShowsTodayAndTheListOfDays() {
        val today = LocalDate.now()
        sync.brainStore.writePage("days/$today.md", "## 它\n- 08:10 A slow start.\n- → finished the [[done/tax-return]]\n## 你\n- 09:30 walked to the river")
        sync.brainStore.writePage("done/tax-return.md", "---\ndate: $today\n---\n# Tax return")
        show { showDrawTaskSection(0f, 0f, sync, {}, { opened += it }, "", false, false) }
        assertTrue(listOf("Today", "A slow start.", "walked to the river", "Tax return").all { it in activity.texts() })
        tap("Tax return")
        assertEquals(listOf<Any>(StoryName("Tax return")), opened)
        show { showDrawTaskSection(0f, 0f, sync, {}, {}, "Days", true, false) }
        assertTrue(activity.texts().toString(), "A slow start." in activity.texts())
        assertEquals(Page(SeenMarker), activity.actionChannel.stack.last().destination)
    }

    @Test
    fun aStoredKeysPageShowsItsValuesAndDeletes() = runBlocking {
        val vault = sync.vaultRepository
        vault.createVault("login", "mail.example", null, listOf(VaultSlot("username", "Username", "", false), VaultSlot("password", "Password", "", true)), mapOf("username" to "ann", "password" to "s3cret"))
        val id = vault.vault.value.keys!!.single().id
        var left = false
        show { MemoryItemCard(id, 0f, 0f, sync, { opened += it }, { left = true }) }
        assertTrue(listOf("mail.example", "Username", "ann", "Password").all { it in activity.texts() })
        tap("Delete")
        assertTrue("Delete the mail.example keys?" in activity.texts())
        activity.nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Delete" } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        assertTrue(left)
        assertEquals(id, vault.vault.value.pendingDeleteId)
    }
}
