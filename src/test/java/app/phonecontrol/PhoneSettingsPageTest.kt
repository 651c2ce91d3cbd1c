package app.phonecontrol

import ai.pellaro.mono.MonoApp
import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService
import ai.pellaro.mono.phonecontrol.PhoneControlSessionRecord
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.core.app.ApplicationProvider
import app.files.PhoneSettings
import app.phonecontrol.actions.PhoneControlManager
import app.phonecontrol.actions.SessionStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import testing.TestKeyStore
import testing.tap
import testing.texts

/** The This phone page (drawItem's PhoneCapability, `mono://page/this-phone`): its settings guide and its history. */
@RunWith(RobolectricTestRunner::class)
class PhoneSettingsPageTest {
    private val app: MonoApp = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ActivityController<ComponentActivity>
    private val screen get() = controller.get()

    @Before
    fun open() {
        TestKeyStore.install()
        PhoneControlManager.setMasterEnabled(app, true)
        val now = System.currentTimeMillis()
        SessionStore.add(app, PhoneControlSessionRecord("old", "Maps", startedAtMs = now - 8L * 24 * 3600 * 1000))
        SessionStore.add(app, PhoneControlSessionRecord("s1", "Notes", "com.example.notes", now, now, listOf(kotlinx.serialization.json.JsonPrimitive("tap"))))
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen.setContent { PhoneSettings("This phone", 0f, 0f, false, app.bookServices, {}, {}, {}) }
        ShadowLooper.idleMainLooper()
    }

    @After
    fun close() {
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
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
    fun backFromTheSystemSettingsThePageReadsTheServiceAgain() {
        assertTrue("Turn on Mono in Accessibility settings" in screen.texts())
        Settings.Secure.putString(
            app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${app.packageName}/${MonoPhoneControlAccessibilityService::class.java.name}",
        )
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.texts().toString(), "Accessibility service is on" in screen.texts())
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
