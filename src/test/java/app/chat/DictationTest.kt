package app.chat

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.test.core.app.ApplicationProvider
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

/** Dictation into the composer: words join what was typed as they come; a denied microphone and a dropped session. */
@RunWith(RobolectricTestRunner::class)
class DictationTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun heard(vararg words: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*words)) }

    @Test
    fun wordsJoinTheDraftAndAWrongTurnEndsTheSession() {
        val service = ComponentName("com.example.voice", "com.example.voice.Recognizer")
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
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
