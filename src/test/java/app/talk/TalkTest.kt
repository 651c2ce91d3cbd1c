package app.talk

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import ai.pellaro.mono.talk.TalkForegroundService
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.chat.Talk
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import stubs.backend.TalkRoutes
import stubs.backend.obj
import testing.TestKeyStore
import testing.tap
import testing.texts
import java.util.concurrent.TimeUnit

/** A talk with a bot from mono://say?talk=1: it starts over the WebRTC stand-in, its transcript streams in, and it hangs up. */
@RunWith(RobolectricTestRunner::class)
class TalkTest {
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            testing.uiFrame()
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** Signs in and opens the talk's link: the navigation host draws the talk over Home. */
    private fun openTalk(): Pair<MonoApp, MainActivity> {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://say?talk=1"))).setup().also { controller = it }.get()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.actionChannel.stack.last().destination is Talk)
        return app to activity
    }

    @Test
    fun aTalkStartsStreamsItsTranscriptAndHangsUp() {
        val (app, activity) = openTalk()
        val routes = backend.part<TalkRoutes>()
        waitFor("the talk") { routes.talks.isNotEmpty() && activity.texts().none { it == "Connecting…" } }
        val talk = routes.talks.values.single()
        assertEquals("mono", talk.bot)
        val service = shadowOf(app).nextStartedService
        assertEquals(TalkForegroundService::class.java.name, service.component!!.className)
        assertEquals("mono", service.getStringExtra("mono_talk_bot_slug"))

        routes.push(talk.id, "transcript", obj("text" to "Hi Ann, what's up?", "item_id" to "t1", "who" to "mono", "final" to true))
        routes.push(talk.id, "transcript", obj("text" to "Book the dentist.", "item_id" to "t2", "who" to "you", "final" to true))
        waitFor("the transcript") { "Book the dentist." in activity.texts() }
        assertTrue("Hi Ann, what's up?" in activity.texts())
        // A chart the bot shows stands over the transcript.
        routes.push(talk.id, "show", obj("kind" to "chart", "content" to obj("kind" to "bar", "title" to "Your steps", "unit" to "steps",
            "categories" to listOf(obj("id" to "mon", "label" to "Mon"), obj("id" to "tue", "label" to "Tue")),
            "series" to listOf(obj("id" to "steps", "values" to listOf(4200, 6100))))))
        waitFor("the chart") { "Your steps" in activity.texts() }
        assertTrue("Tue: 6100.0 steps" in activity.texts())

        activity.tap("End")
        waitFor("the end") { talk.ended }
        waitFor("the talk closed") { activity.actionChannel.stack.none { it.destination is Talk } }
        assertEquals(TalkForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun theNotificationHangsUpAndItsTapReturnsToTheTalk() {
        val (app, activity) = openTalk()
        val routes = backend.part<TalkRoutes>()
        waitFor("the talk") { routes.talks.isNotEmpty() && TalkForegroundService.onHangUpRequested != null }
        val service = shadowOf(Robolectric.buildService(TalkForegroundService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get())
        val notification = service.lastForegroundNotification

        // Its Hang up action ends the talk and closes the talk layer.
        val hangUp = shadowOf(notification.actions.single().actionIntent).savedIntent
        Robolectric.buildService(TalkForegroundService::class.java, hangUp).create().startCommand(0, 2)
        waitFor("the end") { routes.talks.values.single().ended }
        waitFor("the talk closed") { activity.actionChannel.stack.none { it.destination is Talk } }
        assertEquals(null, TalkForegroundService.onHangUpRequested)

        // Its tap comes back to MainActivity, which reopens the talk with the bot above the pages.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertTrue(tap.getBooleanExtra("mono_return_to_talk", false))
        val back = Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        ShadowLooper.idleMainLooper()
        assertTrue(back.get().actionChannel.stack.last().destination is Talk)
        assertEquals("mono", app.bookServices.selectedBotId.value)
        back.pause().stop().destroy()
    }

    @Test
    fun aTalkTheServerRefusesSaysWhyAndCloses() {
        backend.failNext("POST", "/api/mono/v1/talk", stubs.backend.Fail(409, "TALK_ACTIVE"))
        val (_, activity) = openTalk()
        waitFor("the refusal") { "We're already talking on another device. Hang up there, then try again." in activity.texts() }
        assertTrue("End" !in activity.texts())
        activity.tap("Close")
        waitFor("the talk closed") { activity.actionChannel.stack.none { it.destination is Talk } }
    }

    @Test
    fun withoutTheMicrophoneTheTalkAsksForItAgainFromItsPrompt() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://say?talk=1"))).setup().also { controller = it }.get()
        waitFor("the prompt") { "Allow microphone" in activity.texts() && shadowOf(activity).lastRequestedPermission != null }
        val first = shadowOf(activity).lastRequestedPermission
        // Allow microphone asks again (LaunchPickerAction kind 5).
        activity.tap("Allow microphone")
        waitFor("the second ask") { shadowOf(activity).lastRequestedPermission !== first }
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun seeWithoutACameraSaysSoAndSendsNothing() {
        shadowOf(ApplicationProvider.getApplicationContext<MonoApp>()).grantPermissions(Manifest.permission.CAMERA)
        val (_, activity) = openTalk()
        val routes = backend.part<TalkRoutes>()
        waitFor("the talk") { routes.talks.isNotEmpty() && activity.texts().none { it == "Connecting…" } && "See" in activity.texts() }
        activity.tap("See")
        waitFor("the notice") { "There's no camera I can use here." in activity.texts() }
        val talk = routes.talks.values.single()
        assertTrue(talk.frames.isEmpty() && !talk.seeing)
        // Hung up here: a talk left running would end with the activity, after the next test's talk began.
        activity.tap("End")
        waitFor("the talk closed") { talk.ended && activity.actionChannel.stack.none { it.destination is Talk } }
    }

    @Test
    fun seeAsksForTheCameraAndARefusalSaysWhy() {
        val (_, activity) = openTalk()
        val routes = backend.part<TalkRoutes>()
        waitFor("the talk") { routes.talks.isNotEmpty() && activity.texts().none { it == "Connecting…" } && "See" in activity.texts() }
        activity.tap("See")
        waitFor("the camera asked for") { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        waitFor("the reason") { "I need the camera to see. You can turn it on in Settings." in activity.texts() }
        val talk = routes.talks.values.single()
        assertTrue(talk.frames.isEmpty() && !talk.seeing)
        activity.tap("End")
        waitFor("the talk closed") { talk.ended && activity.actionChannel.stack.none { it.destination is Talk } }
    }

    @Test
    fun seeWithACameraShowsTheStageOverItsView() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
        val (_, activity) = openTalk()
        val routes = backend.part<TalkRoutes>()
        waitFor("the talk") { routes.talks.isNotEmpty() && activity.texts().none { it == "Connecting…" } && "See" in activity.texts() }
        activity.tap("See")
        // The stage (ChartContent) draws its hint and switch over the camera's TextureView (ActionLambda kind 28).
        waitFor("the stage") { "Tap to show it this" in activity.texts() }
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        assertTrue(views(activity.window.decorView).any { it is TextureView })
        activity.tap("End")
        waitFor("the talk closed") { routes.talks.values.single().ended && activity.actionChannel.stack.none { it.destination is Talk } }
    }
    @Test
    fun seeWhoseCameraIsGoneOnceItsViewIsReadySaysSo() {
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        val cameras = shadowOf(app.getSystemService(CameraManager::class.java))
        cameras.addCamera("0", back)
        val (_, activity) = openTalk()
        val routes = backend.part<TalkRoutes>()
        waitFor("the talk") { routes.talks.isNotEmpty() && activity.texts().none { it == "Connecting…" } && "See" in activity.texts() }
        activity.tap("See")
        waitFor("the stage") { "Tap to show it this" in activity.texts() }
        // The camera goes away before the view's surface is there: opening it on the surface (ActionDispatcher2
        // case 17) fails, and the failure (case 18) closes the camera, turns See off and says why.
        cameras.removeCamera("0")
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val view = views(activity.window.decorView).filterIsInstance<TextureView>().single()
        view.surfaceTextureListener!!.onSurfaceTextureAvailable(android.graphics.SurfaceTexture(0), 640, 480)
        waitFor("the notice") { "There's no camera I can use here." in activity.texts() && "Tap to show it this" !in activity.texts() }
        activity.tap("End")
        waitFor("the talk closed") { routes.talks.values.single().ended && activity.actionChannel.stack.none { it.destination is Talk } }
    }
}
