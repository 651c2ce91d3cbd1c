package app.chat

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.texts
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

/** Dictation into the composer: the mic on Home; words join what was typed as they come; a denied microphone and a dropped session. */
@RunWith(RobolectricTestRunner::class)
class DictationTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val backend = MonoBackend()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun phoneCanListen() {
        val service = ComponentName("com.example.voice", "com.example.voice.Recognizer")
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
    }

    @Test
    fun theMicOnHomeWritesTheWordsHeardIntoTheDraft() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        val mono = app as MonoApp
        runBlocking { mono.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        phoneCanListen()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        ShadowLooper.idleMainLooper()

        // Not allowed yet: the microphone's permission is asked for, and the yes starts dictation (ActionDispatcher2 case 12).
        activity.tap("Dictate")
        val ask = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(android.Manifest.permission.RECORD_AUDIO), ask.requestedPermissions.toList())
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        ShadowLooper.idleMainLooper()
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnReadyForSpeech(Bundle())
        ShadowLooper.idleMainLooper()
        assertTrue(activity.texts().toString(), "Listening · English · 0:00" in activity.texts())
        recognizer.triggerOnResults(heard("buy milk"))
        ShadowLooper.idleMainLooper()
        assertEquals("buy milk", mono.bookServices.getRiver("mono").uiState.value.draft)
        val field = activity.nodes().first { it.config.getOrNull(SemanticsProperties.EditableText) != null }
        assertEquals("buy milk", field.config[SemanticsProperties.EditableText].text)
        assertTrue("Dictate" in activity.texts())
    }

    /** A no to the microphone says it's off and starts nothing; the next tap asks again. */
    @Test
    fun theMicRefusedSaysSo() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        runBlocking { (app as MonoApp).accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        ShadowLooper.idleMainLooper()

        activity.tap("Dictate")
        val ask = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.texts().toString(), "Microphone access is off. Allow it in Settings to dictate." in activity.texts())
        assertEquals(null, ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        activity.tap("Dictate")
        assertTrue("asked again", shadowOf(activity).lastRequestedPermission !== ask)
    }

    private fun heard(vararg words: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*words)) }

    @Test
    fun wordsJoinTheDraftAndAWrongTurnEndsTheSession() {
        phoneCanListen()
        val session = DictationSession(app, CoroutineScope(Dispatchers.Main))
        val drafts = ArrayList<String>()

        session.start("Buy", Locale.US, null) { drafts += it }
        assertEquals(ListenerState.Starting, session.uiState.value.status)
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        assertEquals("en-US", recognizer.lastRecognizerIntent.getStringExtra("android.speech.extra.LANGUAGE"))
        recognizer.triggerOnReadyForSpeech(Bundle())
        assertEquals(ListenerState.Listening, session.uiState.value.status)
        recognizer.triggerOnPartialResults(heard("milk"))
        recognizer.triggerOnPartialResults(heard(" "))
        recognizer.triggerOnResults(heard("milk and eggs"))
        assertEquals(listOf("Buy milk", "Buy milk and eggs"), drafts)
        assertEquals(ListenerState.Idle, session.uiState.value.status)

        // Without the microphone the session ends as denied; a dropped session hears nothing more.
        session.start("", Locale.US, null) { drafts += it }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS)
        assertEquals(ListenerState.Denied, session.uiState.value.status)
        session.start("", Locale.US, null) { drafts += it }
        val dropped = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        session.cancel()
        dropped.triggerOnResults(heard("too late"))
        assertEquals(2, drafts.size)
    }
}
