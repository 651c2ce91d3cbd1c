package app.phonecontrol

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService
import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.allViews
import androidx.test.core.app.ApplicationProvider
import android.provider.AlarmClock
import ai.pellaro.mono.phone.EventWatchManager
import app.actions.ReminderBridge
import app.phonecontrol.actions.ApprovalGate
import app.phonecontrol.actions.PhoneControlManager
import app.phonecontrol.actions.ServiceAction
import app.phonecontrol.actions.SessionStore
import app.speech.SpeechPlayback
import android.speech.tts.TextToSpeech
import org.robolectric.shadows.ShadowTextToSpeech
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import message.runDeviceJobs
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAccessibilityNodeInfo
import org.robolectric.shadows.ShadowAccessibilityService
import stubs.backend.MonoBackend
import stubs.backend.PhoneRoutes
import testing.TestKeyStore
import testing.end
import testing.tap
import testing.texts

/**
 * Phone control as the system runs it: the accessibility service is connected, a job the stand-in
 * queued is read from the phone-control inbox (as a `device.job` push does, or the app's poll while it is in front) and performed, and its
 * result goes back; the stop controls end a running job; geofence broadcasts reach the server.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneControlTest {
    private val app: MonoApp = ApplicationProvider.getApplicationContext()
    private val email = "pat@example.com"
    private val routes get() = backend.part<PhoneRoutes>()
    private lateinit var service: MonoPhoneControlAccessibilityService
    private val shadow get() = Shadow.extract<ShadowAccessibilityService>(service)

    @Before
    fun connect() {
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(email)) }, "email") }
        PhoneControlManager.setMasterEnabled(app, true)
        service = Robolectric.setupService(MonoPhoneControlAccessibilityService::class.java)
        service.onServiceConnected()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun off() = service.onDestroy()

    private fun result(jobId: String) = synchronized(backend.lock) { routes.results.single { it.jobId == jobId } }

    @Test
    fun aQueuedJobTypesIntoTheAppsOwnFieldAndIsReported() {
        val field = EditText(app).apply { isFocusable = true }
        val node = AccessibilityNodeInfo.obtain(field).apply { isEditable = true; isFocused = true }
        Shadow.extract<ShadowAccessibilityNodeInfo>(node).setOnPerformActionListener { action, args ->
            if (action == AccessibilityNodeInfo.ACTION_SET_TEXT) field.setText(args.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE))
            true
        }
        shadow.setRootInActiveWindow(node)
        val typed = routes.queueJob(email, "type", buildJsonObject { put("text", "milk and eggs") })
        val back = routes.queueJob(email, "back")

        runBlocking { runDeviceJobs(app) }

        assertEquals("milk and eggs", field.text.toString())
        assertEquals("done", result(typed).status)
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_BACK), shadow.globalActionsPerformed)
        assertEquals("done", result(back).status)
        assertEquals(listOf(back, typed), SessionStore.load(app).map { it.sessionId })
        // The finished jobs take the pill off the screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(service.controller!!.visible)
    }

    private fun stopsARunningSwipe(stop: () -> Unit): PhoneRoutes.JobResult {
        val job = routes.queueJob(email, "swipe", buildJsonObject { put("x1", 10); put("y1", 400); put("x2", 10); put("y2", 50); put("duration_ms", 8000) })
        val worker = thread { runBlocking { runDeviceJobs(app) } }
        val until = System.currentTimeMillis() + 10_000
        while (shadow.gesturesDispatched.isEmpty()) {
            assertTrue("the swipe never started", System.currentTimeMillis() < until)
            Thread.sleep(10)
        }
        stop()
        shadowOf(Looper.getMainLooper()).idle()
        worker.join(10_000)
        return result(job)
    }

    @Test
    fun aJobQueuedWhileTheAppIsInFrontIsAnsweredWithoutAPush() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${app.packageName}/${MonoPhoneControlAccessibilityService::class.java.name}")
        val page = Robolectric.buildActivity(MainActivity::class.java).setup()
        val job = routes.queueJob(email, "back")
        testing.waitFor("the job's result", page.get()) { synchronized(backend.lock) { routes.results.any { it.jobId == job } } }
        page.end()
        assertEquals("done", result(job).status)
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_BACK), shadow.globalActionsPerformed)
    }

    @Test
    fun thePillsStopEndsTheRunningJob() {
        val r = stopsARunningSwipe {
            shadowOf(Looper.getMainLooper()).idle()
            service.controller!!.overlayView!!.allViews.filterIsInstance<TextView>().single { it.text == "Stop" }.performClick()
        }
        assertEquals("stopped", r.status)
        assertEquals("capsule_stop", r.result!!["reason"].toString().trim('"'))
    }

    @Test
    fun theWorkingPillsBarWigglesUntilTheJobStops() {
        var wiggling = false
        val r = stopsARunningSwipe {
            shadowOf(Looper.getMainLooper()).idle()
            val c = service.controller!!
            // The bar beside the label swings side to side for as long as the job runs (Robolectric plays an
            // endless animator once and keeps the count asked for apart).
            wiggling = (c.animator as? android.animation.ObjectAnimator)
                ?.let { shadowOf(it).actualRepeatCount == android.animation.ValueAnimator.INFINITE && it.target in c.overlayView!!.allViews } == true
            ServiceAction(service, 0).invoke()
        }
        assertTrue("the working pill's bar doesn't move", wiggling)
        assertEquals(null, service.controller!!.animator)
        assertEquals("stopped", r.status)
    }

    @Test
    fun volumeDownEndsTheRunningJob() {
        val r = stopsARunningSwipe {
            app.sendBroadcast(
                Intent("android.media.VOLUME_CHANGED_ACTION")
                    .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 3).putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 5),
            )
        }
        assertEquals("stopped", r.status)
        assertEquals("volume_down", r.result!!["reason"].toString().trim('"'))
    }

    @Test
    fun aSpokenReplyIsMarkedByATouchAndEndedByThePillsStop() {
        SpeechPlayback.shutdown()
        val job = routes.queueJob(email, "speak", buildJsonObject { put("text", "Your train leaves at six.") })
        val worker = thread { runBlocking { runDeviceJobs(app) } }
        val until = System.currentTimeMillis() + 10_000
        while (ShadowTextToSpeech.getLastTextToSpeechInstance() == null) {
            assertTrue("no engine was made", System.currentTimeMillis() < until)
            Thread.sleep(10)
        }
        // The platform's engine answers its start, and the reply is said.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        while (tts.lastSpokenText == null) {
            assertTrue("nothing was said", System.currentTimeMillis() < until)
            Thread.sleep(10)
        }
        assertEquals("Your train leaves at six.", tts.lastSpokenText)
        // A touch of the user's own only marks it; the pill's stop ends it.
        service.interruptOnUserTouch(false)
        assertEquals("user_touch", SpeechPlayback.interruptReason)
        assertTrue(worker.isAlive)
        ServiceAction(service, 0).invoke()
        worker.join(10_000)
        assertEquals("stopped", result(job).status)
        assertEquals("capsule_stop", result(job).result!!["reason"].toString().trim('"'))
        assertTrue(tts.isShutdown)
    }

    @Test
    fun theThisPhonePageKeepsTheSpeechEngineWhileItsActivityLives() {
        SpeechPlayback.shutdown()
        val page = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, android.net.Uri.parse("mono://page/this-phone"))).setup()
        testing.waitFor("the page", page.get()) { page.get().texts().any { it.startsWith("Phone control is") } }
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertFalse(tts.isShutdown)
        page.pause().stop().destroy()
        assertTrue(tts.isShutdown)
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    @Test
    fun aNeverTouchAppIsRefusedAndNothingRuns() {
        val job = routes.queueJob(email, "open_app", buildJsonObject { put("package", "com.x8bit.bitwarden") })
        runBlocking { runDeviceJobs(app) }
        assertEquals("failed", result(job).status)
        assertEquals("APP_BLOCKED", result(job).error)
    }

    @Test
    fun anAppNotYetAllowedWaitsForTheUsersAnswerAndAlwaysKeepsIt() {
        val job = routes.queueJob(email, "open_app", buildJsonObject { put("package", "com.example.notes"); put("label", "Notes") })
        val worker = thread { runBlocking { runDeviceJobs(app) } }
        val until = System.currentTimeMillis() + 10_000
        while (ApprovalGate.pendingAsk.value == null) {
            assertTrue("no question was asked", System.currentTimeMillis() < until)
            Thread.sleep(10)
        }
        assertEquals("Notes", ApprovalGate.pendingAsk.value!!.second)
        // The pill asks for the user's OK; Open Mono opens the page where the question waits.
        shadowOf(Looper.getMainLooper()).idle()
        service.controller!!.overlayView!!.allViews.filterIsInstance<TextView>().single { it.text.startsWith("Open Mono") }.performClick()
        val page = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        testing.waitFor("the question", page.get()) { "Always" in page.get().texts() }
        page.get().tap("Always")
        worker.join(10_000)
        page.end()
        assertEquals(listOf("com.example.notes"), PhoneControlManager.loadAllowedApps(app).map { it.packageName })
        // Past the approval the app is looked up; it isn't installed here.
        assertEquals("APP_NOT_FOUND", result(job).error)
    }

    @Test
    fun withPhoneControlSwitchedOffJobsAreRefused() {
        PhoneControlManager.setMasterEnabled(app, false)
        val job = routes.queueJob(email, "back")
        runBlocking { runDeviceJobs(app) }
        assertEquals("PHONE_CONTROL_OFF", result(job).error)
        assertTrue(shadow.globalActionsPerformed.isEmpty())
    }

    @Test
    fun remindersAndAlarmsFromTheServerRunWithoutPhoneControl() {
        service.onDestroy()
        val reminder = routes.queueJob(email, "add_reminder", buildJsonObject { put("title", "Call the plumber"); put("due", "2026-05-01") })
        val alarm = routes.queueJob(email, "set_alarm", buildJsonObject { put("at", "6:45"); put("label", "Run") })
        val tap = routes.queueJob(email, "tap", buildJsonObject { put("x", 5); put("y", 5) })
        runBlocking { runDeviceJobs(app) }
        assertEquals("done", result(reminder).status)
        assertEquals("Call the plumber", ReminderBridge(app).getItems().single()["title"].toString().trim('"'))
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(app).nextStartedActivity.action)
        assertEquals("done", result(alarm).status)
        assertEquals("SERVICE_OFF", result(tap).error)
    }

    @Test
    fun aGeofenceTransitionIsRecordedAndSentOnce() {
        val enter = Intent("ai.pellaro.mono.ACTION_GEOFENCE_TRANSITION").setPackage(app.packageName)
            .putExtra("region_id", "home").putExtra("entering", true)
        app.sendBroadcast(enter)
        app.sendBroadcast(enter)
        shadowOf(Looper.getMainLooper()).idle()
        val until = System.currentTimeMillis() + 10_000
        while (synchronized(backend.lock) { routes.events.isEmpty() }) {
            assertTrue("no event reached the server", System.currentTimeMillis() < until)
            Thread.sleep(10)
        }
        Thread.sleep(300)
        val events = synchronized(backend.lock) { routes.events.toList() }
        assertEquals(listOf("location.enter"), events.map { it.type })
        assertEquals(setOf("home"), app.getSharedPreferences("mono.device.fences", 0).getStringSet("inside", null))
    }

    @Test
    fun aGeofenceJobWatchesAPlaceWhoseTransitionsReachTheServer() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val job = routes.queueJob(email, "add_geofence",
            buildJsonObject { put("region_id", "office"); put("lat", 48.85); put("lng", 2.35); put("radius_m", 150) })
        runBlocking { runDeviceJobs(app) }
        assertEquals("done", result(job).status)
        assertEquals(listOf(EventWatchManager.Region("office", 48.85, 2.35, 150f)), EventWatchManager.regions(app))

        // The platform sends the region's broadcast with its "entering" flag when the phone leaves the place.
        EventWatchManager.transitionIntent(app, "office").send(app, 0, Intent().putExtra("entering", false))
        shadowOf(Looper.getMainLooper()).idle()
        val until = System.currentTimeMillis() + 10_000
        while (synchronized(backend.lock) { routes.events.none { it.dedupKey == "office|location.exit" } }) {
            assertTrue("the exit never reached the server: " + synchronized(backend.lock) { routes.events.map { it.dedupKey } },
                System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    companion object {
        private val backend = MonoBackend()

        @BeforeClass
        @JvmStatic
        fun device() {
            backend.start()
            System.setProperty("mono.server_url", backend.url)
            System.setProperty("mono.font_host", backend.url)
            TestKeyStore.install()
        }

        @AfterClass
        @JvmStatic
        fun stop() = backend.stop()
    }
}
