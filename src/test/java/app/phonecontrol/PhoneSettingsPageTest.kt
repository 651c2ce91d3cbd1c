package app.phonecontrol

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import ai.pellaro.mono.phonecontrol.AllowedPhoneApp
import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService
import ai.pellaro.mono.phonecontrol.PhoneControlSessionRecord
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.phonecontrol.actions.PhoneControlManager
import app.phonecontrol.actions.SessionStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.startAt
import testing.tap
import testing.texts

/** The This phone page (drawItem's PhoneCapability, `mono://page/this-phone`): its settings guide and its history. */
@RunWith(RobolectricTestRunner::class)
class PhoneSettingsPageTest {
    private val app: MonoApp = ApplicationProvider.getApplicationContext()
    private val backend = MonoBackend()
    private lateinit var controller: ActivityController<MainActivity>
    private val screen get() = controller.get()

    @Before
    fun open() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("pat@example.com")) }, "email") }
        PhoneControlManager.setMasterEnabled(app, true)
        val now = System.currentTimeMillis()
        SessionStore.add(app, PhoneControlSessionRecord("old", "Maps", startedAtMs = now - 8L * 24 * 3600 * 1000))
        SessionStore.add(app, PhoneControlSessionRecord("s1", "Notes", "com.example.notes", now, now, listOf(kotlinx.serialization.json.JsonPrimitive("tap"))))
        controller = startAt("this-phone")
        testing.waitFor("the This phone page", screen) { "Clear history" in screen.texts() }
    }

    @After
    fun close() {
        controller.end()
        backend.stop()
    }

    /** What the server was last told this phone can do. */
    private fun told() = synchronized(backend.lock) {
        val account = backend.accountByEmail("pat@example.com")!!
        backend.state.devices.values.last { it.account === account && it.state == "active" }.capabilities
    }

    @Test
    fun withTheServiceOffTheRestrictedSettingsGuideLeadsToAppInfo() {
        screen.tap("Turn on Mono in Accessibility settings")
        ShadowLooper.idleMainLooper()
        // Android 13+: the guide comes first instead of the settings page.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        screen.tap("Open app info")
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:${app.packageName}", opened.dataString)
        assertTrue(screen.texts().none { it == "Open app info" })
    }

    @Test
    fun backFromTheSystemSettingsThePageReadsTheServiceAgainAndTheServerHearsOfTheSwitch() {
        assertTrue("Turn on Mono in Accessibility settings" in screen.texts())
        Settings.Secure.putString(
            app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${app.packageName}/${MonoPhoneControlAccessibilityService::class.java.name}",
        )
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.texts().toString(), "Accessibility service is on" in screen.texts())
        testing.waitFor("phone control told to the server", screen) { "phone_control" in told() }
        // Switched off here: the server hears this phone no longer takes phone-control jobs.
        screen.tap("Phone control is on")
        testing.waitFor("the switch told to the server", screen) { told() == listOf("alarms", "timers", "reminders", "calendar", "geofence") }
        assertTrue("Phone control is off" in screen.texts())
    }

    @Test
    fun aTappedAllowedAppLeavesTheListAndComesBackInItsPlace() {
        PhoneControlManager.saveAllowedApps(listOf(AllowedPhoneApp("com.example.books", "Books", 2_000), AllowedPhoneApp("com.example.cards", "Cards", 1_000)), app)
        PhoneControlManager.refreshState(app)
        testing.waitFor("the allowed apps", screen) { "Books" in screen.texts() }
        screen.tap("Books")
        testing.waitFor("the way back", screen) { "Allow Books again" in screen.texts() }
        assertEquals(listOf("com.example.cards"), PhoneControlManager.loadAllowedApps(app).map { it.packageName })
        screen.tap("Allow Books again")
        testing.waitFor("the app allowed again", screen) { "Allow Books again" !in screen.texts() && "Books" in screen.texts() }
        // Put back with the time it was first allowed, the latest first: before the app allowed earlier.
        assertEquals(listOf("com.example.books" to 2_000L, "com.example.cards" to 1_000L), PhoneControlManager.loadAllowedApps(app).map { it.packageName to it.allowedAtMs })
    }

    @Test
    fun notificationsThatAreOffAreAskedForAndOnceAllowedOpenTheirSettings() {
        screen.tap("Turn on notifications")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(android.Manifest.permission.POST_NOTIFICATIONS), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        controller.end()
        controller = startAt("this-phone")
        testing.waitFor("the page", screen) { "Notifications are on" in screen.texts() }
        screen.tap("Notifications are on")
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.action)
        assertEquals(app.packageName, opened.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun notificationsAllowedInTheSystemSettingsShowAsOnBackOnThePage() {
        assertTrue("Turn on notifications" in screen.texts())
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        controller.pause().resume()
        testing.waitFor("notifications on", screen) { "Notifications are on" in screen.texts() }
    }

    @Test
    fun theHistoryDropsWeekOldSessionsAndClears() {
        val shown = screen.texts()
        assertTrue(shown.toString(), "Notes · 1 steps" in shown)
        assertTrue(shown.none { it.startsWith("Maps") })
        screen.tap("Clear history")
        ShadowLooper.idleMainLooper()
        assertTrue("Nothing yet." in screen.texts())
        assertEquals(emptyList<PhoneControlSessionRecord>(), SessionStore.load(app))
    }
}
