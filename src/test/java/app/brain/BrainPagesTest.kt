package app.brain

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.chat.Matter
import app.chat.MemoryItem
import app.chat.Page
import app.chat.Person
import app.chat.ScreenKey
import app.chat.SeenMarker
import app.chat.StoryName
import app.chat.SyncManager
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
import stubs.backend.BrainRoutes
import stubs.backend.ChatRoutes
import stubs.backend.Fail
import stubs.backend.MonoBackend
import stubs.backend.PushRoutes
import stubs.backend.obj
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.texts

/** The brain's pages as the navigation host draws them, on the brain book of a signed-in start. */
@RunWith(RobolectricTestRunner::class)
class BrainPagesTest {
    private val backend = MonoBackend()
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var sync: SyncManager

    @Before
    fun start() {
        testing.forgetFileProviderRoots()
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        sync = app.bookServices
    }

    @After
    fun stop() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        sync.brainJob?.cancel()
        backend.stop()
    }

    /** Starts MainActivity on [link] (a mono://page link), or on the home. */
    private fun launch(link: String? = null) {
        val intent = if (link == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(link))
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller.get()
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    private val top get() = (activity.actionChannel.stack.lastOrNull()?.destination as? Page)?.route

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${activity.texts()}" }
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    private fun tap(text: String) {
        activity.tap(text)
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    private fun scrollDown() {
        activity.nodes().first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 5000f)
        ShadowLooper.idleMainLooper()
    }

    private fun type(text: String) {
        // While a page slides in, the home (and its composer's field) is drawn beneath it.
        waitFor("the page alone") { "Contents" !in activity.texts() }
        activity.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        waitFor("the text typed") { activity.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == text } }
    }

    @Test
    fun aNamesListShowsOpenAndClosedPagesAndOpensOne() {
        sync.brainStore.writePage("people/bea.md", "---\noneline: my sister\nsince: 2024-03-05\n---\n# Bea\n## Facts\n- lives in Lyon")
        sync.brainStore.writePage("people/carl.md", "---\nstatus: closed\n---\n# Carl")
        launch("mono://page/names/people")
        val texts = activity.texts()
        assertTrue(texts.toString(), listOf("bea", "my sister · since Mar 5", "carl", "closed").all { it in texts })
        tap("bea")
        assertEquals(Person("bea"), top)
        assertTrue(activity.texts().toString(), listOf("Bea", "Facts", "lives in Lyon").all { it in activity.texts() })
    }

    @Test
    fun aPersonsPageShowsItsLinesAndAGuessIsKept() {
        sync.brainStore.writePage("people/bea.md", "# Bea\n## Facts\n- lives in [[places/lyon]]\n- ~ likes figs")
        launch("mono://page/person/bea")
        assertTrue(activity.texts().toString(), listOf("Bea", "Facts", "lyon", "likes figs").all { it in activity.texts() })
        tap("That's right")
        assertEquals("# Bea\n## Facts\n- lives in [[places/lyon]]\n- likes figs", sync.brainStore.readPage("people/bea.md"))
        tap("Talk about it")
        assertEquals(null, top)
        assertEquals("mono", sync.selectedBotId.value)
        assertEquals("[[people/bea]] ", sync.getRiver("mono").state.value.draft)
    }

    @Test
    fun aLineWrittenInTwoSectionsShowsInBoth() {
        sync.brainStore.writePage("people/bea.md", "# Bea\n## Facts\n- likes figs\n## Lately\n- likes figs")
        launch("mono://page/person/bea")
        waitFor("both lines") { activity.texts().count { it == "likes figs" } == 2 }
    }

    @Test
    fun aPersonsPageShowsTheDaysItCameUpOnAndOneOpensThatDay() {
        val day = LocalDate.now().minusDays(2)
        sync.brainStore.writePage("people/bea.md", "# Bea\n## Facts\n- likes figs")
        sync.brainStore.writePage("days/$day.md", "## 你\n- 09:30 lunch with [[people/bea]]\n- 11:00 read")
        launch("mono://page/person/bea")
        waitFor("the day it came up on") { "Open that day ›" in activity.texts() }
        assertTrue(activity.texts().toString(), listOf("Came up on", day.format(java.time.format.DateTimeFormatter.ofPattern("MMM d")), "bea").all { it in activity.texts() })
        tap("Open that day ›")
        waitFor("that day") { top == null }
        assertEquals(2, activity.actionChannel.index.intValue)
    }

    @Test
    fun theProfileAddsALineAndOpensTheOutboundRules() {
        sync.brainStore.writePage("tastes.md", "## 喜欢\n- figs")
        launch("mono://page/tastes")
        assertTrue(activity.texts().toString(), listOf("About you", "喜欢", "figs").all { it in activity.texts() })
        waitFor("the account's name") { "ann" in activity.texts() }
        tap("You")
        assertTrue(listOf("These years", "Lately").all { it in activity.texts() })
        tap("+ Add a line")
        type("born in Lyon")
        tap("Keep")
        assertTrue(sync.brainStore.readPage("me.md")!!.contains("## 硬事实\n- born in Lyon"))
        waitFor("the new line") { "born in Lyon" in activity.texts() }
        scrollDown()
        tap("Outbound rules")
        assertEquals(app.chat.OutboundRulesRoute, top)
    }

    @Test
    fun theProfilesManageModeForgetsTheTickedLine() {
        sync.brainStore.writePage("tastes.md", "## 喜欢\n- figs\n- tea")
        launch("mono://page/tastes")
        tap("Manage")
        tap("\u25cb")
        waitFor("the selection bar") { "1 selected" in activity.texts() }
        tap("Forget selected")
        waitFor("the toast") { "Forgot 1 line" in activity.texts() }
        assertEquals("## 喜欢\n- tea", sync.brainStore.readPage("tastes.md"))
        assertTrue("figs" !in activity.texts() && "Manage" in activity.texts())
    }

    @Test
    fun theDayPageShowsToday() {
        val today = LocalDate.now()
        sync.brainStore.writePage("days/$today.md", "## 它\n- 08:10 A slow start.\n- → finished the [[done/tax-return]]\n## 你\n- 09:30 walked to the river")
        sync.brainStore.writePage("done/tax-return.md", "---\ndate: $today\nstatus: done\npeople: [\"[[people/bea]]\"]\n---\n# Tax return\nFiled with [[people/bea]]'s help.")
        launch("mono://page/days")
        assertTrue(activity.texts().toString(), listOf("Today", "A slow start.", "walked to the river", "Tax return").all { it in activity.texts() })
        tap("Tax return")
        assertEquals(StoryName("Tax return"), top)
    }

    @Test
    fun aStoredKeysPageShowsItsValuesAndDeletes() = runBlocking {
        val vault = sync.vaultRepository
        vault.createVault("login", "mail.example", null, listOf(VaultSlot("username", "Username", "", false), VaultSlot("password", "Password", "", true)), mapOf("username" to "ann", "password" to "s3cret"))
        val id = vault.vault.value.keys!!.single().id
        launch()
        activity.actionChannel.replaceStack(listOf(Page(MemoryItem(id))))
        waitFor("the keys") { listOf("mail.example", "Username", "ann", "Password").all { it in activity.texts() } }
        tap("Delete")
        assertTrue("Delete the mail.example keys?" in activity.texts())
        activity.nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Delete" } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(null, top)
        assertEquals(id, vault.vault.value.pendingDeleteId)
    }

    @Test
    fun theOverviewOfDaysGoesByWeekMonthAndYearAndOpensADay() {
        val today = LocalDate.now()
        val earlier = today.minusDays(1)
        sync.brainStore.writePage("days/$earlier.md", "## 它\n- A rainy day.\n## 你\n- 10:00 read by the window\n- 11:00 soup")
        launch("mono://page/month")
        assertTrue(activity.texts().toString(), today.format(java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy")) in activity.texts())
        tap("Week")
        if (earlier.dayOfWeek == java.time.DayOfWeek.SUNDAY) tap("‹")
        assertTrue(activity.texts().toString(), listOf("A rainy day.", "2 yours").all { it in activity.texts() })
        tap("Year")
        assertTrue(activity.texts().toString(), "1 day" in activity.texts())
        // A month of the year opens that month (DeferredAction kind 22), and a day of it opens its page.
        tap(earlier.format(java.time.format.DateTimeFormatter.ofPattern("MMMM")))
        assertTrue(activity.texts().toString(), earlier.format(java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy")) in activity.texts())
        tap(earlier.dayOfMonth.toString())
        assertTrue(activity.texts().toString(), listOf("read by the window", "soup").all { it in activity.texts() })
    }

    @Test
    fun theYearsBackArrowGoesToTheFirstOfJanuaryOfTheYearBefore() {
        val before = LocalDate.of(LocalDate.now().year - 1, 1, 1)
        launch("mono://page/month")
        tap("Year")
        tap("‹")
        assertTrue(activity.texts().toString(), before.year.toString() in activity.texts())
        // The year's arrow (DateFontAction) leaves the month view on that year's January.
        tap("Month")
        assertTrue(activity.texts().toString(), before.format(java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy")) in activity.texts())
    }

    @Test
    fun aDaysGuessIsKeptOrDroppedFromTheDayPage() {
        val today = LocalDate.now()
        sync.brainStore.writePage("days/$today.md", "## 你\n- 09:30 walked to the river")
        sync.brainStore.writePage("tastes.md", "## 喜欢\n- ~ figs ← [[$today]]\n- ~ rain ← [[$today]]")
        launch("mono://page/days")
        assertTrue(activity.texts().toString(), listOf("A guess: figs", "A guess: rain").all { it in activity.texts() })
        // The guesses' answers are the first commit's PairActionTask: That's right keeps the line, Not so drops it.
        tap("That's right")
        assertEquals("## 喜欢\n- figs ← [[$today]]\n- ~ rain ← [[$today]]", sync.brainStore.readPage("tastes.md"))
        waitFor("the kept guess gone") { "A guess: figs" !in activity.texts() }
        tap("Not so")
        assertEquals("## 喜欢\n- figs ← [[$today]]", sync.brainStore.readPage("tastes.md"))
        waitFor("the dropped guess gone") { "A guess: rain" !in activity.texts() }
    }

    @Test
    fun pinchingTheOverviewOfDaysGoesToTheYearAndBack() {
        launch("mono://page/month")
        val month = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy"))
        assertTrue(activity.texts().toString(), listOf(month, "Pinch to see more days at once").all { it in activity.texts() })
        // Two fingers on the overview (the first commit's PreferencesInputHandler hears them): closer goes to the year.
        val at = activity.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == month } }.boundsInWindow.center
        pinch(at.x, at.y, 200f, 60f)
        waitFor("the year") { LocalDate.now().year.toString() in activity.texts() && month !in activity.texts() }
        assertTrue("Pinch to see more days at once" !in activity.texts())
        assertTrue(ApplicationProvider.getApplicationContext<MonoApp>().bookServices.prefs.getBoolean("pinch_seen", false))
        // Apart again: back to the month.
        pinch(at.x, at.y, 60f, 200f)
        waitFor("the month") { month in activity.texts() }
    }

    /** Two fingers [from] apart about ([x], [y]) moving to [to] apart, then lifted. */
    private fun pinch(x: Float, y: Float, from: Float, to: Float) {
        val start = android.os.SystemClock.uptimeMillis()
        val props = Array(2) { i -> android.view.MotionEvent.PointerProperties().apply { id = i; toolType = android.view.MotionEvent.TOOL_TYPE_FINGER } }
        fun event(action: Int, count: Int, gap: Float, step: Int) {
            val coords = Array(count) { i -> android.view.MotionEvent.PointerCoords().apply { this.x = x + (if (i == 0) -gap else gap) / 2; this.y = y; pressure = 1f; size = 1f } }
            val e = android.view.MotionEvent.obtain(start, start + step * 16L, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
            activity.window.decorView.dispatchTouchEvent(e)
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
        }
        val pointer1 = 1 shl android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT
        event(android.view.MotionEvent.ACTION_DOWN, 1, from, 0)
        event(android.view.MotionEvent.ACTION_POINTER_DOWN or pointer1, 2, from, 1)
        for (i in 1..6) event(android.view.MotionEvent.ACTION_MOVE, 2, from + (to - from) * i / 6, 1 + i)
        event(android.view.MotionEvent.ACTION_POINTER_UP or pointer1, 2, to, 8)
        event(android.view.MotionEvent.ACTION_UP, 1, to, 9)
    }

    @Test
    fun tonightsQuestionIsAnsweredIntoTheDayPageOrSkipped() {
        val today = LocalDate.now()
        val account = backend.accountByEmail("ann@example.com")!!
        backend.part<BrainRoutes>().serverWrite(account, "days/$today.md", "## 它\n- A long walk.\n## 它想问\n- What made the walk good?")
        // The server's change arrives with the next pull (the live events' brain.ops asks for one).
        launch("mono://page/days")
        // A pull made while another runs (the one the start began) is skipped: pull until the page shows the question.
        waitFor("the question") { runBlocking { sync.cardsStore.performSync() }; "What made the walk good?" in activity.texts() }

        // Not sent: it says so and the line stays to send again.
        backend.failNext("POST", "/api/mono/v1/brain/tonight", Fail(503, "UNAVAILABLE"))
        type("the light on the river")
        tap("Keep")
        waitFor("the failure") { "That didn't go through. Try again?" in activity.texts() }
        tap("Keep")
        waitFor("the answer in the day page") { runBlocking { sync.cardsStore.performSync() }; activity.texts().any { it.endsWith("the light on the river") } }
        assertEquals("the light on the river", backend.part<PushRoutes>().tonight[account.id]?.get(today.toString()))

        backend.part<BrainRoutes>().serverWrite(account, "days/$today.md", "## 它想问\n- Who did you see?")
        waitFor("the new question") { runBlocking { sync.cardsStore.performSync() }; "Who did you see?" in activity.texts() }
        backend.part<PushRoutes>().tonight[account.id]?.clear()
        tap("Not tonight")
        waitFor("the skip") { "Skipped tonight." in activity.texts() }
    }

    @Test
    fun lastStepsListTheMattersWaitingOnYou() {
        val chat = backend.part<ChatRoutes>()
        val id = chat.openMatter("ann@example.com", "Renew the passport")
        chat.openMatter("ann@example.com", "Find a plumber")
        synchronized(backend.lock) { chat.matters.first { it.id == id }.card = obj("kind" to "confirm", "text" to "Sign the form", "why" to "The office needs it by Friday.") }
        launch("mono://page/last")
        waitFor("the matters") { "Renew the passport" in activity.texts() }
        // Each row is the first commit's matter-list row (matterListItem): the matter's card, with Dispute.
        assertTrue(activity.texts().toString(), listOf("Sign the form", "The office needs it by Friday.", "Dispute").all { it in activity.texts() })
        assertTrue("Find a plumber" !in activity.texts())
        tap("Renew the passport")
        assertEquals(Matter(id), top)
    }

    @Test
    fun aStoryByNameShowsItsPageAndOpensItsPeople() {
        sync.brainStore.writePage("done/tax-return.md", "---\ndate: 2026-04-30\nstatus: done\npeople: [\"[[people/bea]]\"]\n---\n# Tax return\nFiled with [[people/bea]]'s help.")
        launch("mono://page/story/Tax%20return")
        assertTrue(activity.texts().toString(), listOf("Tax return", "Done · Apr 30", "Filed with ").all { it in activity.texts() })
        tap("bea")
        assertEquals(Person("bea"), top)
    }

    @Test
    fun theTakePageMakesACopyOfTheBookToShare() {
        sync.brainStore.writePage("me.md", "## 硬事实\n- born in Lyon")
        launch("mono://page/take")
        assertTrue(activity.texts().toString(), activity.texts().any { it.startsWith("Your book holds 1 pages") })
        backend.failNext("POST", "/api/mono/v1/brain/export", Fail(503, "UNAVAILABLE"))
        tap("Make a copy")
        waitFor("the failure") { "Couldn't make the copy right now. Try again?" in activity.texts() }
        tap("Make a copy")
        waitFor("the copy") { activity.texts().any { it.startsWith("Saved as Mono-") } }
        tap("Share it")
        val chooser = org.robolectric.Shadows.shadowOf(activity.application).nextStartedActivity
        val send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        assertEquals("application/zip", send.type)
        val zip = activity.contentResolver.openInputStream(send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, Uri::class.java)!!)!!.use { it.readBytes() }
        assertTrue(zip.size > 4 && zip[0] == 'P'.code.toByte() && zip[1] == 'K'.code.toByte())
    }

    @Test
    fun theShelfSwitchesToABotsBook() {
        sync.brainStore.writePage("bots/ada.md", "---\nname: Ada\noneline: keeps the garden\n---\n# Ada")
        launch("mono://page/shelf")
        assertTrue(activity.texts().toString(), listOf("Mono", "Ada", "keeps the garden").all { it in activity.texts() })
        tap("Ada")
        assertEquals("ada", sync.selectedBotId.value)
        assertEquals(null, top)
    }

    @Test
    fun aBotsSelfPageShowsWhatItKeepsAboutItself() {
        sync.brainStore.writePage("bots/ada.md", "---\nname: Ada\noneline: keeps the garden\n---\n# Ada\n## Habits\n- waters at dawn\n")
        launch("mono://page/self/ada")
        assertTrue(activity.texts().toString(), listOf("Ada", "keeps the garden", "Habits", "waters at dawn").all { it in activity.texts() })
    }
}
