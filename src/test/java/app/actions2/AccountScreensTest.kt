package app.actions2

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.model2.HttpMethod
import app.paint.AppLanguage
import app.paint.Localizer
import app.files3.AttachmentPicker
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.tap
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.nodes
import testing.texts

/**
 * The account pages from the program's start, signed in: the settings hub from the home's Settings and its pages
 * (Thinking, Paper, Storage, Devices, the acknowledgements) from its rows, the vault by kind from the vault page, and
 * a schedule from its link.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val backend = MonoBackend()
    private lateinit var app: MonoApp
    private var controller: org.robolectric.android.controller.ActivityController<MainActivity>? = null
    private lateinit var screen: MainActivity

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        app = ApplicationProvider.getApplicationContext()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com", "Ann")) }, "email") }
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    /** Starts the program on [link] (the home without one). */
    private fun launch(link: String? = null) {
        val intent = if (link == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(link))
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        screen = controller!!.get()
        ShadowLooper.idleMainLooper()
    }

    /** The settings hub, as the home's Settings opens it. */
    private fun hub() {
        launch()
        tap("Settings")
        waitFor("the hub") { "Acknowledgements" in screen.texts() }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${screen.texts()}" }
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    private fun tap(label: String) {
        fun target() = screen.nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } && n.config.getOrNull(SemanticsActions.OnClick) != null }
        waitFor(label) { target() != null }
        screen.tap(label)
        ShadowLooper.idleMainLooper()
    }

    private fun type(index: Int, text: String) {
        screen.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    /** Types [text] into the field under the label [label]. */
    private fun typeUnder(label: String, text: String) {
        val all = screen.nodes()
        val at = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        all.drop(at).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aPickedPhotoThatBreaksOffWhileReadKeepsTheAccountPhoto() = runBlocking {
        val kept = java.io.File(app.filesDir, "account_photo.jpg").apply { writeBytes(ByteArray(64) { 1 }) }
        // A picked photo whose reading stops partway, as a remote document that stops downloading.
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(app.contentResolver).registerInputStream(picked, object : java.io.InputStream() {
            var given = 0
            override fun read(): Int = if (given++ < 16) 2 else throw java.io.IOException("stopped")
        })
        val photo = androidx.compose.runtime.mutableStateOf<String?>(kept.path)
        kotlinx.coroutines.coroutineScope {
            AttachmentPicker.startPhotoLoad(this, androidx.compose.runtime.mutableStateOf(false), photo, app.bookServices, {}, app, picked)
        }
        assertEquals(kept.path, photo.value)
        assertTrue(kept.readBytes().contentEquals(ByteArray(64) { 1 }))
    }

    @Test
    fun theSettingsHubShowsTheAccountSignsOutAnotherDeviceAndThisOne() {
        val account = backend.accountByEmail("ann@example.com")!!
        val mac = stubs.backend.Device(backend.state.newId("dev"), account, "Studio Mac", "MacBook", "macos", "k2").also { backend.state.devices[it.id] = it }
        val sync = app.bookServices
        hub()
        waitFor("the account's facts") { screen.texts().containsAll(listOf("You're on the free plan.", "Ann", "Studio Mac")) }
        // The other device's row comes first.
        tap("Sign out")
        waitFor("the other device signed out") { "Studio Mac" !in screen.texts() }
        assertEquals("signed_out", mac.state)
        val page = app.filesDir.resolve("MonoBook/me.md").apply { parentFile!!.mkdirs(); writeText("# Ann") }
        tap("Sign out")
        tap("Sign out")
        waitFor("the sign-out") { app.accountService.session.authStateFlow.value == SignedOut }
        assertTrue(!page.exists() && sync.prefs.all.isEmpty())
        assertEquals(AccountFacts(), sync.messaging.accountState.value)
    }

    @Test
    fun anotherAccountSignedInAfterTheHubsSignOutHasOnlyItsOwnBookAndStartsAtTheHome() {
        val brain = backend.part<stubs.backend.BrainRoutes>()
        brain.serverWrite(backend.accountByEmail("ann@example.com")!!, "people/cy.md", "# Cy")
        backend.signIn("bea@example.com", "Bea")
        brain.serverWrite(backend.accountByEmail("bea@example.com")!!, "people/dee.md", "# Dee")
        val sync = app.bookServices
        hub()
        waitFor("Ann's book") { "people/cy.md" in sync.brainStore.snapshots.value.pages }
        tap("Sign out")
        tap("Sign out")
        tap("Continue with email")
        typeUnder("Email", "bea@example.com")
        tap("Send code")
        waitFor("the code field") { "6-digit code" in screen.texts() }
        val mail = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("${backend.url}/stub/mail?to=bea@example.com").build()).execute().use { it.body!!.string() }
        typeUnder("6-digit code", Regex("\"code\":\"(\\d{6})\"").find(mail)!!.groupValues[1])
        waitFor("Bea's own book and name") { sync.brainStore.snapshots.value.pages.keys == setOf("people/dee.md") && sync.messaging.accountState.value.displayName == "Bea" }
        assertTrue(screen.actionChannel.stack.isEmpty() && "Settings" in screen.texts())
    }

    @Test
    fun aSessionRefusedAsTheAppStartsSignsOutWithNoErrorLeftUncaught() {
        val uncaught = ArrayList<Throwable>()
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught += e }
        val sync = app.bookServices
        // What an earlier start left: Ann's place page, her matters, her river and her name.
        backend.part<stubs.backend.BrainRoutes>().serverWrite(backend.accountByEmail("ann@example.com")!!, "places/home.md", "# Home")
        backend.part<stubs.backend.ChatRoutes>().openMatter("ann@example.com", "The dentist")
        runBlocking { sync.api.requestJson(HttpMethod.POST, "/api/mono/v1/conversations/mono/turns", body = buildJsonObject { put("text", "hello") }) }
        launch()
        waitFor("Ann's session") {
            "places/home.md" in sync.brainStore.snapshots.value.pages && app.filesDir.resolve("matters.json").exists() &&
                app.filesDir.resolve("conversations/mono.json").exists() && sync.getRiver("mono").state.value.lines.isNotEmpty() && sync.messaging.accountState.value.displayName == "Ann"
        }
        controller!!.pause().stop().destroy()
        try {
            launch()
            // Refused while the session's start (the account's facts, this phone's capabilities, …) is under way.
            synchronized(backend.lock) { backend.state.sessions.values.forEach { it.revoked = true } }
            waitFor("the sign-out") { app.accountService.session.authStateFlow.value == SignedOut }
            repeat(200) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        assertEquals(emptyList<Throwable>(), uncaught)
        // Nothing of Ann's stays for the next account.
        assertTrue(sync.brainStore.snapshots.value.pages.isEmpty() && sync.getRiver("mono").state.value.lines.isEmpty() && sync.prefs.all.isEmpty())
        assertTrue(!app.filesDir.resolve("matters.json").exists() && !app.filesDir.resolve("conversations/mono.json").exists())
    }

    @Test
    fun signOutSendsTheBookFirstAndOffersThisDeviceAnywayWhenItCannot() {
        hub()
        // A change the cloud can't take: the server is gone.
        backend.stop()
        app.bookServices.brainStore.writePage("me.md", "# Ann")
        tap("Sign out")
        waitFor("the dialog") { "One change hasn't reached the cloud yet. I'll send it first." in screen.texts() }
        tap("Sign out")
        waitFor("the refusal") { "Sign out on this device anyway" in screen.texts() }
        assertTrue(app.accountService.session.authStateFlow.value is SignedIn)
        tap("Sign out on this device anyway")
        waitFor("the sign-out") { app.accountService.session.authStateFlow.value == SignedOut }
        assertTrue(app.bookServices.prefs.all.isEmpty())
    }

    @Test
    fun thinkingShowsTheAllowanceAndItsTopUps() {
        hub()
        tap("Thinking")
        waitFor("the allowance") { "0% used" in screen.texts() && "$5" in screen.texts() }
        tap("$5")
        waitFor("the checkout") { shadowOf(screen).peekNextStartedActivity() != null }
        assertTrue(shadowOf(screen).nextStartedActivity.dataString!!.startsWith(stubs.backend.AccountRoutes.CHECKOUT + "/checkout/thinking."))
    }

    @Test
    fun aThinkingTopUpBoughtOnGooglePlayAddsToTheAllowanceOnlyOncePaid() {
        hub()
        tap("Thinking")
        waitFor("the allowance") { "0% used" in screen.texts() && "Google Play" in screen.texts() }
        // The billing stand-in answers unpaid.
        tap("Google Play")
        waitFor("the unpaid note") { "The purchase didn't go through." in screen.texts() }
        // Paid by the test's own call, and verified by the server: the first pack's 10% is added.
        stubs.billing.PlayBilling.pay("mono.thinking.small", "tok-small")
        backend.part<stubs.backend.AccountRoutes>().playPurchase("ann@example.com", "tok-small")
        tap("Google Play")
        waitFor("the top-up") { "+10% added" in screen.texts() }
    }

    @Test
    fun storageExportsTheBookAndDeletesTheAccount() {
        hub()
        tap("Storage and your data")
        tap("Delete health data")
        waitFor("the health data's deletion") { "Health data deleted." in screen.texts() }
        tap("Export my data")
        waitFor("the export") { screen.texts().any { it.startsWith("Saved Mono-") } }
        val zip = app.filesDir.resolve("exports").listFiles()!!.single()
        assertTrue(ZipFile(zip).use { it.getEntry("account.json") != null })
        tap("Delete my Mono account")
        typeUnder("To delete, type DELETE", "DELETE")
        tap("Delete")
        waitFor("the deletion") { backend.accountByEmail("ann@example.com") == null }
        // The page says so and Done signs out, unless the server's refusal of the dead session signed out first.
        waitFor("the deleted note") { screen.texts().any { it.startsWith("It's deleted.") } || app.accountService.session.authStateFlow.value == SignedOut }
        if (app.accountService.session.authStateFlow.value != SignedOut) tap("Done editing")
        waitFor("the sign-out") { app.accountService.session.authStateFlow.value == SignedOut }
    }

    @Test
    fun aPaidAccountsDeletionSaysTheWebStillBillsIt() {
        backend.setPaid("ann@example.com")
        launch("mono://page/storage")
        // The start's reads end first: a read still out once the account is gone is refused and ends the session. The
        // account is read twice (the session's read, then the start's own), and the start's reads (its account read,
        // capabilities, groups, the library) end with the river's history, read last.
        val accountReads = listOf("account", "account/entitlement", "account/thinking", "account/profile", "brain/devices", "brain/rhythm")
        waitFor("the start's reads") {
            app.bookServices.accountFacts.value.let { it.devices.isNotEmpty() && it.rhythm != null } &&
                accountReads.all { backend.answered("GET", "/api/mono/v1/$it") >= 2 } && backend.answered("GET", "/api/mono/v1/conversations/mono") >= 1
        }
        tap("Delete my Mono account")
        typeUnder("To delete, type DELETE", "DELETE")
        tap("Delete")
        waitFor("what is still billed") { "Your Mono membership is still billed on the web. Cancel it from the receipt email so it stops." in screen.texts() }
        assertTrue("Your Mono membership is still billed by Google Play. Cancel it there so it stops." !in screen.texts())
    }

    @Test
    fun thePaperKeepsItsKindAndTheNight() {
        hub()
        tap("Paper: Paper")
        tap("Graphite")
        tap("Night")
        tap("Done")
        val prefs = app.getSharedPreferences("mono.design", Context.MODE_PRIVATE)
        assertEquals("graphite" to "dark", prefs.getString("paper_kind", null) to app.bookServices.getTheme())
        waitFor("the hub again") { "Acknowledgements" in screen.texts() && "Graphite" !in screen.texts() }
    }

    @Test
    fun theVaultByKindShowsOneKind() {
        val vault = app.bookServices.vaultRepository
        runBlocking {
            vault.createVault("login", "mail.example", null, listOf(VaultSlot("password", "Password", "", true)), mapOf("password" to "s3cret"))
            vault.createVault("contact", "Dr. Lee", null, listOf(VaultSlot("phone", "Phone", "", false)), mapOf("phone" to "555"))
        }
        launch("mono://page/vault")
        tap("By kind")
        tap("Contacts 1")
        waitFor("the contact alone") { "Dr. Lee" in screen.texts() && "mail.example" !in screen.texts() }
    }

    @Test
    fun aScheduleGoesToMonoOnlyWhenItsTimesRead() {
        val follow = backend.part<stubs.backend.FollowRoutes>().openFollow("ann@example.com", "Watch the train fares")
        launch("mono://page/schedule/${follow.id}")
        waitFor("the follow") { "Watch the train fares" in screen.texts() }
        waitFor("the fields") { screen.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null } == 4 }
        type(0, "2026-08-01")
        type(1, "11:00")
        type(2, "10:00")
        tap("Schedule")
        assertEquals("It has to end after it starts.", screen.texts().last { it.startsWith("It has") })
        val river = app.bookServices.getRiver("mono").uiState
        assertEquals(null, river.value.regarding)
        type(2, "12:30")
        tap("Schedule")
        assertEquals("mono", app.bookServices.selectedBotId.value)
        assertEquals(follow.id to "2026-08-01 11:00–12:30", river.value.regarding?.refId to river.value.draft)
    }

    @Test
    fun aScheduledItemIsRenamedFromItsPage() {
        val files = app.bookServices.fileRepository
        val id = runBlocking { files.uploadFile("milk".toByteArray(), "list.txt", "text/plain") }!!
        runBlocking { files.refreshLists() }
        launch("mono://page/schedule/$id")
        waitFor("the fields") { screen.nodes().count { it.config.getOrNull(SemanticsActions.SetText) != null } == 4 }
        type(3, "groceries.txt")
        tap("Rename")
        waitFor("the rename") { files.fileState.value.all.any { it.id == id && it.name == "groceries.txt" } }
    }

    @Test
    fun theHomesDrawerRowsOpenTheTermsInTheBrowserAndComeBack() {
        launch()
        tap("Terms")
        waitFor("the browser") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("https://vendor.example/app/terms", shadowOf(screen).nextStartedActivity.dataString)
        waitFor("the home again") { screen.actionChannel.stack.none { it.destination is app.chat.Page } }
        tap("Feedback")
        waitFor("the feedback page") { "Send" in screen.texts() }
    }

    @Test
    fun aSignInReadsTheAccountsFactsWithoutAnyPage() {
        // The session that setUp started led the services to read the account: no page asked for it.
        val end = System.currentTimeMillis() + 20_000
        while (app.bookServices.messaging.accountState.value.mind == null) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the account's facts" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        val facts = app.bookServices.messaging.accountState.value
        assertEquals("free", facts.entitlement?.tier)
        assertEquals("21:30", facts.rhythm?.eveningAt)
        assertEquals(listOf((app.accountService.session.authStateFlow.value as SignedIn).deviceId), facts.devices.map { it.deviceId })
    }

    @Test
    fun anotherDeviceIsSignedOutFromTheDevicesPage() {
        val account = backend.accountByEmail("ann@example.com")!!
        val mac = stubs.backend.Device(backend.state.newId("dev"), account, "Studio Mac", "MacBook", "macos", "k2").also { backend.state.devices[it.id] = it }
        launch("mono://page/devices")
        waitFor("the other device") { "Studio Mac" in screen.texts() }
        tap("Sign out")
        // It asks first (ScreenLambda type 0): Cancel leaves the device in; the question's Sign out (DeferredAction kind 1) signs it out.
        waitFor("the question") { "Sign out Studio Mac?" in screen.texts() }
        tap("Cancel")
        waitFor("the question closed") { "Sign out Studio Mac?" !in screen.texts() }
        assertEquals("active", mac.state)
        tap("Sign out")
        waitFor("the question") { "Sign out Studio Mac?" in screen.texts() }
        tap("Sign out")
        waitFor("the sign-out") { "Sign out Studio Mac?" !in screen.texts() && "Studio Mac" !in screen.texts() }
        assertEquals("signed_out", mac.state)
    }

    @Test
    fun theEveningRhythmIsSetFromTheHub() {
        hub()
        tap("Tonight's push is on")
        waitFor("the push off") { "Tonight's push is off" in screen.texts() }
        tap("Evening at 21:30")
        // The system's time picker, answered as its OK button does.
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(22, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor("the new evening") { "Evening at 22:05" in screen.texts() && "Tonight's push is off" in screen.texts() }
    }

    @Test
    fun languageMembershipAndTheSystemsPagesFromTheHub() {
        backend.setPaid("ann@example.com")
        hub()
        tap("日本語")
        assertEquals(AppLanguage.Ja, Localizer.localeOverride.value)
        assertEquals("ja", app.getSharedPreferences("mono.design", Context.MODE_PRIVATE).getString("app_language", null))
        tap("System")
        assertEquals(null, Localizer.localeOverride.value)
        tap("App settings")
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        tap("Manage membership")
        waitFor("the portal") { shadowOf(screen).peekNextStartedActivity() != null }
        assertTrue(shadowOf(screen).nextStartedActivity.dataString!!.startsWith(stubs.backend.AccountRoutes.CHECKOUT + "/manage"))
    }

    @Test
    fun theMembershipCardRestoresPurchasesAndOpensItsSheetOfPlans() {
        hub()
        // The first commit's membership card (ScreenContentLambda variant 0) and its sheet (variant 1).
        tap("Restore purchases")
        waitFor("the restore's message") { "Membership checked." in screen.texts() && "Restore purchases" in screen.texts() }
        tap("See membership")
        waitFor("the plans") { "Member \u00b7 Monthly" in screen.texts() && "More room \u00b7 Yearly" in screen.texts() }
        // A plan's card starts the Play purchase; the billing stand-in answers unpaid and the sheet says so.
        tap("Member \u00b7 Monthly")
        waitFor("the unpaid purchase") { "The purchase didn't go through." in screen.texts() }
        assertTrue(!backend.accountByEmail("ann@example.com")!!.paid)
        tap("Close")
        waitFor("the sheet closed") { "Member \u00b7 Monthly" !in screen.texts() }
    }

    @Test
    fun aPlayMemberChangesPlanFromTheHubOnlyWhenPlayTakesThePurchase() {
        backend.part<stubs.backend.AccountRoutes>().playMember("ann@example.com", "mono.membership.monthly")
        hub()
        waitFor("the plan") { "Your plan: member \u00b7 monthly" in screen.texts() }
        // The billing stand-in answers unpaid: the plan stays.
        tap("Change to plus \u00b7 yearly")
        waitFor("the unpaid change") { "The purchase didn't go through." in screen.texts() }
        assertEquals("member.monthly", backend.part<stubs.backend.AccountRoutes>().playPlanOf("ann@example.com"))
        // Play takes it (the test's own payment, whose token the server then verifies): the new plan stands.
        stubs.billing.PlayBilling.pay("mono.membership.plus.yearly", "tok-plan")
        backend.part<stubs.backend.AccountRoutes>().playPurchase("ann@example.com", "tok-plan")
        tap("Change to plus \u00b7 yearly")
        waitFor("the new plan") { "Your plan: plus \u00b7 yearly" in screen.texts() && "Change to member \u00b7 monthly" in screen.texts() }
        assertEquals("plus.yearly", backend.part<stubs.backend.AccountRoutes>().playPlanOf("ann@example.com"))
    }

    @Test
    fun aPlanIsChosenFromTheHubOnTheWebCheckout() {
        hub()
        waitFor("the server's prices") { screen.texts().any { it.endsWith("· \$9") } }
        tap("Choose")
        waitFor("the checkout") { shadowOf(screen).peekNextStartedActivity() != null }
        assertTrue(shadowOf(screen).nextStartedActivity.dataString!!.startsWith(stubs.backend.AccountRoutes.CHECKOUT + "/checkout/"))
        assertTrue(!backend.accountByEmail("ann@example.com")!!.paid)
    }

    @Test
    fun aTurnRefusedForThinkingSaysTheMonthIsUsedUp() {
        backend.failNext("POST", "/api/mono/v1/conversations/{chatId}/turns", stubs.backend.Fail(402, "THINKING_OUT"))
        launch("mono://say?bot=mono&text=plan%20my%20week&send=1")
        tap("Send")
        waitFor("the quota's note") { "I've used up this month's thinking. Everything stays where it is until it refreshes." in screen.texts() }
    }

    @Test
    fun theLegalPagesOpenInTheBrowserFromTheHub() {
        hub()
        tap("Privacy")
        waitFor("the browser") { shadowOf(screen).peekNextStartedActivity() != null }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://vendor.example/app/privacy", opened.action to opened.dataString)
    }

    @Test
    fun aboutYouOpensFromTheHubUnderTheAccountsName() {
        backend.accountByEmail("ann@example.com")!!.displayName = "Ann Lee"
        hub()
        tap("About you")
        waitFor("the profile") { screen.texts().containsAll(listOf("About you", "Tastes", "Ann Lee")) }
    }

    @Test
    fun theAcknowledgementsOpenFromTheHubAndClose() {
        hub()
        tap("Acknowledgements")
        waitFor("the licences") { screen.texts().any { "SIL Open Font License" in it } }
        tap("Close")
        waitFor("the hub again") { "Acknowledgements" in screen.texts() && screen.texts().none { "SIL Open Font License" in it } }
    }

    @Test
    fun theWholeAccountGoesOnItsTicketEvenWhenARetryFails() {
        hub()
        tap("Storage and your data")
        tap("Delete my Mono account")
        tap("My whole account")
        typeUnder("To delete, type DELETE", "DELETE")
        tap("Delete")
        // Confirm it's you: the account's sign-in code, mailed; a wrong one deletes nothing.
        val prompt = "We sent a code to your email. Enter it to delete your whole account."
        waitFor("the code's prompt") { prompt in screen.texts() }
        typeUnder(prompt, "000000")
        tap("Confirm")
        waitFor("the wrong code's note") { "That code doesn't match. Nothing was deleted." in screen.texts() }
        assertTrue(backend.accountByEmail("ann@example.com") != null)
        tap("Delete")
        waitFor("the code's prompt again") { prompt in screen.texts() }
        val mail = java.net.URL("${backend.url}/stub/mail?to=ann@example.com").readText()
        typeUnder(prompt, Regex("\"code\":\"(\\d{6})\"").findAll(mail).last().groupValues[1])
        tap("Confirm")
        // The server has begun it; the ticket is kept (it outlives the app) until the deletion is finished.
        waitFor("the pending deletion") { "Your account's deletion is under way." in screen.texts() }
        val store = app.getSharedPreferences("mono.whole.deletion", Context.MODE_PRIVATE)
        assertTrue(store.contains("ticket"))
        backend.failNext("POST", "/api/mono/v1/account/delete/{requestId}/retry", stubs.backend.Fail(503, "UNAVAILABLE"))
        tap("Try again")
        waitFor("a second try") { (app.bookServices.account.state.value.phase as? PendingState)?.tries == 2 }
        assertTrue(store.contains("ticket") && backend.accountByEmail("ann@example.com") != null)
        tap("Try again")
        waitFor("the deletion") { backend.accountByEmail("ann@example.com") == null && !store.contains("ticket") }
    }

    @Test
    fun aWholeAccountDeletionTheServerRefusesSaysWhyAndDeletesNothing() {
        hub()
        tap("Storage and your data")
        tap("Delete my Mono account")
        tap("My whole account")
        typeUnder("To delete, type DELETE", "DELETE")
        backend.failNext("POST", "/api/mono/v1/account/delete/proof", stubs.backend.Fail(409, "ACCOUNT_DELETE_PROVIDER_MISMATCH"))
        tap("Delete")
        waitFor("the refusal") { "That isn't the account you sign in with here. Nothing was deleted." in screen.texts() }
        assertTrue(backend.accountByEmail("ann@example.com") != null)
    }
}
