package app.actions2

import ai.pellaro.mono.MonoApp
import android.content.Context
import androidx.activity.ComponentActivity
import testing.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.chat.ScreenKey
import app.chat.Tokens
import app.explore.ThemedContent
import app.files.CleanupScreen
import app.files.DevicesScreen
import app.files.SettingsScreen
import app.files.TokensScreen
import app.paint.AppLanguage
import app.paint.Localizer
import app.paint.PaperKind
import app.ui.PaymentCardEntry
import app.vault.CategoryPicker
import app.vault.VaultSlot
import java.util.zip.ZipFile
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.nodes
import testing.texts

/** The account pages that the navigation host draws (Settings, Tokens, Cleanup, Themed, CategoryPickerPage, Schedule), composed as it calls them. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val backend = MonoBackend()
    private lateinit var app: MonoApp
    private lateinit var controller: org.robolectric.android.controller.ActivityController<ComponentActivity>
    private lateinit var screen: ComponentActivity

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        app = ApplicationProvider.getApplicationContext()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com", "Ann")) }, "email") }
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen = controller.get()
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${screen.texts()}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    private fun tap(label: String) {
        waitFor(label) { screen.texts().contains(label) }
        screen.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    private fun type(index: Int, text: String) {
        screen.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theSettingsHubShowsTheAccountAndLeadsToItsPages() {
        val sync = app.bookServices
        val opened = mutableListOf<ScreenKey>()
        var signedOut = false
        val me = app.accountService.session.authStateFlow.value as SignedIn
        screen.setContent {
            SettingsScreen("Settings", 0f, 0f, false, sync, PaperKind.Stone, me, {}, { signedOut = true }, {}, { opened += it }, {})
        }
        waitFor("the account's facts") { "You're on the free plan." in screen.texts() && "Ann" in screen.texts() }
        tap("Thinking")
        assertEquals(listOf<ScreenKey>(Tokens), opened)
        tap("Sign out")
        tap("Sign out")
        assertTrue(signedOut)
    }

    @Test
    fun tokensShowsTheAllowanceAndItsTopUps() {
        screen.setContent { TokensScreen("Thinking", 0f, 0f, false, app.bookServices, {}) }
        waitFor("the allowance") { "0% used" in screen.texts() && "$5" in screen.texts() }
        tap("$5")
        waitFor("the checkout") { shadowOf(screen).peekNextStartedActivity() != null }
        assertTrue(shadowOf(screen).nextStartedActivity.dataString!!.startsWith(stubs.backend.AccountRoutes.CHECKOUT + "/checkout/thinking."))
    }

    @Test
    fun cleanupExportsTheBookAndDeletesTheAccount() {
        screen.setContent { CleanupScreen("Storage", 0f, 0f, false, app.bookServices, {}) }
        tap("Delete health data")
        waitFor("the health data's deletion") { "Health data deleted." in screen.texts() }
        tap("Export my data")
        waitFor("the export") { screen.texts().any { it.startsWith("Saved Mono-") } }
        val zip = app.filesDir.resolve("exports").listFiles()!!.single()
        assertTrue(ZipFile(zip).use { it.getEntry("account.json") != null })
        tap("Delete my Mono account")
        tap("Delete")
        waitFor("the deletion") { screen.texts().any { it.startsWith("It's deleted.") } }
        assertEquals(null, backend.accountByEmail("ann@example.com"))
    }

    @Test
    fun themedKeepsThePaperAndTheNight() {
        var back = false
        screen.setContent { ThemedContent(0f, 0f, app.bookServices) { back = true } }
        tap("Graphite")
        tap("Night")
        tap("Done")
        val prefs = app.getSharedPreferences("mono.design", Context.MODE_PRIVATE)
        assertEquals("graphite" to "dark", prefs.getString("paper_kind", null) to app.bookServices.getTheme())
        assertTrue(back)
    }

    @Test
    fun theCategoryPickerShowsTheVaultByKind() {
        val vault = app.bookServices.vaultRepository
        runBlocking {
            vault.createVault("login", "mail.example", null, listOf(VaultSlot("password", "Password", "", true)), mapOf("password" to "s3cret"))
            vault.createVault("contact", "Dr. Lee", null, listOf(VaultSlot("phone", "Phone", "", false)), mapOf("phone" to "555"))
        }
        screen.setContent { CategoryPicker(0f, 0f, app.bookServices) {} }
        tap("Contacts 1")
        waitFor("the contact alone") { "Dr. Lee" in screen.texts() && "mail.example" !in screen.texts() }
    }

    @Test
    fun aScheduleIsHandedOnOnlyWhenItsTimesRead() {
        val follow = backend.part<stubs.backend.FollowRoutes>().openFollow("ann@example.com", "Watch the train fares")
        val scheduled = mutableListOf<List<String>>()
        val renamed = mutableListOf<Pair<String, String>>()
        screen.setContent {
            PaymentCardEntry(follow.id, "Schedule", 0f, 0f, false, app.bookServices, {}, { a, b, c, d -> scheduled += listOf(a, b, c, d) }, { a, b -> renamed += a to b })
        }
        waitFor("the follow") { "Watch the train fares" in screen.texts() }
        waitFor("the fields") { screen.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null } == 4 }
        type(0, "2026-08-01")
        type(1, "11:00")
        type(2, "10:00")
        tap("Schedule")
        assertEquals("It has to end after it starts.", screen.texts().last { it.startsWith("It has") })
        type(2, "12:30")
        tap("Schedule")
        type(3, "Weekly review")
        tap("Rename")
        assertEquals(listOf(listOf(follow.id, "2026-08-01", "11:00", "12:30")), scheduled)
        assertEquals(listOf(follow.id to "Weekly review"), renamed)
    }

    @Test
    fun aSignInReadsTheAccountsFactsWithoutAnyPage() {
        // The session that setUp started led the services to read the account: no page asked for it.
        waitFor("the account's facts") { app.bookServices.messaging.accountState.value.mind != null }
        val facts = app.bookServices.messaging.accountState.value
        assertEquals("free", facts.entitlement?.tier)
        assertEquals("21:30", facts.rhythm?.eveningAt)
        assertEquals(listOf((app.accountService.session.authStateFlow.value as SignedIn).deviceId), facts.devices.map { it.deviceId })
    }

    @Test
    fun anotherDeviceIsSignedOutFromTheDevicesPage() {
        val account = backend.accountByEmail("ann@example.com")!!
        val mac = stubs.backend.Device(backend.state.newId("dev"), account, "Studio Mac", "MacBook", "macos", "k2").also { backend.state.devices[it.id] = it }
        screen.setContent { DevicesScreen("Devices", 0f, 0f, false, app.bookServices, {}) }
        waitFor("the other device") { "Studio Mac" in screen.texts() }
        tap("Sign out")
        waitFor("the sign-out") { "Studio Mac is signed out." in screen.texts() && "Studio Mac" !in screen.texts() }
        assertEquals("signed_out", mac.state)
    }

    @Test
    fun theEveningRhythmIsSetFromTheHub() {
        val sync = app.bookServices
        screen.setContent { SettingsScreen("Settings", 0f, 0f, false, sync, PaperKind.Paper, null, {}, {}, {}, {}, {}) }
        tap("Tonight's push is on")
        waitFor("the push off") { "Tonight's push is off" in screen.texts() }
        // The time picker's answer (the dialog itself is the system's).
        TimePickerListener(sync.scope, sync).onTimeSet(null, 22, 5)
        waitFor("the new evening") { "Evening at 22:05" in screen.texts() }
    }

    @Test
    fun languageMembershipAndTheSystemsPagesFromTheHub() {
        val sync = app.bookServices
        backend.setPaid("ann@example.com")
        screen.setContent { SettingsScreen("Settings", 0f, 0f, false, sync, PaperKind.Paper, null, {}, {}, {}, {}, {}) }
        tap("日本語")
        assertEquals(AppLanguage.Ja, Localizer.localeOverride.value)
        assertEquals("ja", app.getSharedPreferences("mono.design", Context.MODE_PRIVATE).getString("app_language", null))
        Localizer.setAppLanguage(app, null)
        tap("App settings")
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        tap("Manage membership")
        waitFor("the portal") { shadowOf(screen).peekNextStartedActivity() != null }
        assertTrue(shadowOf(screen).nextStartedActivity.dataString!!.startsWith(stubs.backend.AccountRoutes.CHECKOUT + "/manage"))
    }

    @Test
    fun theAcknowledgementsOpenFromTheHubAndClose() {
        screen.setContent { SettingsScreen("Settings", 0f, 0f, false, app.bookServices, PaperKind.Paper, null, {}, {}, {}, {}, {}) }
        tap("Acknowledgements")
        waitFor("the licences") { screen.texts().any { "SIL Open Font License" in it } }
        tap("Close")
        waitFor("the hub again") { "Acknowledgements" in screen.texts() && screen.texts().none { "SIL Open Font License" in it } }
    }

    @Test
    fun signingOutLeavesNothingOfTheAccountOnThePhone() {
        val sync = app.bookServices
        waitFor("the account's facts") { sync.messaging.accountState.value.mind != null }
        val page = app.filesDir.resolve("MonoBook/me.md").apply { parentFile!!.mkdirs(); writeText("# Ann") }
        sync.prefs.edit().putLong("mono.app.lastBackgroundMs", 1L).commit()
        // The hub's sign-out as the services object runs it: its state first, then the session.
        sync.clearAllState()
        sync.dispatcher()
        assertTrue(!page.exists() && sync.prefs.all.isEmpty())
        assertEquals(AccountFacts(), sync.messaging.accountState.value)
        assertEquals(SignedOut, app.accountService.session.authStateFlow.value)
    }

    @Test
    fun theWholeAccountGoesOnItsTicketEvenWhenARetryFails() {
        screen.setContent { CleanupScreen("Storage", 0f, 0f, false, app.bookServices, {}) }
        tap("Delete my Mono account")
        tap("My whole account")
        tap("Delete")
        // The server has begun it; the ticket is kept (it outlives the app) until the deletion is finished.
        waitFor("the pending deletion") { "Your account's deletion is under way." in screen.texts() }
        val store = app.getSharedPreferences("mono.whole.deletion", Context.MODE_PRIVATE)
        assertTrue(store.contains("ticket"))
        backend.failNext("POST", "/api/mono/v1/account/delete/{requestId}/retry", stubs.backend.Fail(503, "UNAVAILABLE"))
        tap("Try again")
        waitFor("a second try") { (app.bookServices.account.state.value.phase as? PendingState)?.tries == 2 }
        assertTrue(store.contains("ticket") && backend.accountByEmail("ann@example.com") != null)
        tap("Try again")
        waitFor("the deletion") { screen.texts().any { it.startsWith("It's deleted.") } }
        assertEquals(null, backend.accountByEmail("ann@example.com"))
        assertTrue(!store.contains("ticket"))
    }
}
