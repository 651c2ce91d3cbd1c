package app.chat

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.speech.RecognitionService
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Dictation into the composer (the mic button): Android's speech recognizer, tried service by service (the ones
 * the phone has, then the system default), its words handed to [onTranscript] after what was already typed
 * ([prefix]), partial results as they come. [uiState] is what the status row shows: starting, listening with the
 * seconds counted, or why it stopped (denied, unavailable). Each start is a new [generation]; a listener of an
 * earlier one is ignored.
 */
class DictationSession(private val context: Context, val scope: CoroutineScope) {
    val uiState = MutableStateFlow(UiState())

    /** [uiState] under the name the seconds counter reads. */
    val state: MutableStateFlow<UiState> get() = uiState

    @Volatile
    var generation = 0
        private set

    var readyJob: Job? = null
    var timeoutJob: Job? = null
    var prefix: String = ""
        private set
    var onTranscript: ((String) -> Unit)? = null
        private set

    /** Dictations started since the composer last sent (the send reads it as the turn's dictation count and resets it). */
    @JvmField
    var count = 0

    private var recognizer: SpeechRecognizer? = null
    private var fallbackTried = false

    /** How often this session fell back to another recognizer (0 or 1); going back to Idle starts it over. */
    var retries: Int
        get() = if (fallbackTried) 1 else 0
        set(value) { fallbackTried = value > 0 }

    /**
     * Starts listening in [locale]'s language after the text [typed] (the words join it with a space); [onStart]
     * runs once the recognizer is asked, [transcript] hears the draft with the words so far.
     */
    fun start(typed: String, locale: Locale, onStart: (() -> Unit)?, transcript: (String) -> Unit) {
        stopRecognizer()
        generation++
        count++
        fallbackTried = false
        prefix = if (typed.isBlank() || typed.endsWith(" ")) typed else "$typed "
        onTranscript = transcript
        uiState.value = UiState(ListenerState.Starting, locale.getDisplayLanguage(locale), 0, typed)
        val services = context.packageManager.queryIntentServices(Intent(RecognitionService.SERVICE_INTERFACE), 0)
            .mapNotNull { it.serviceInfo?.let { s -> ComponentName(s.packageName, s.name).flattenToString() } }
        onStart?.invoke()
        if (services.isEmpty()) {
            if (!tryFallback(context, locale)) finish(ListenerState.Unavailable)
        } else {
            startCandidate(context, locale, generation, ArrayList(services), 0)
        }
    }

    /** Listens with the recognition service [candidates]`[attempt]` for the session [sessionId]. */
    fun startCandidate(context: Context, locale: Locale, sessionId: Int, candidates: ArrayList<String>, attempt: Int) {
        if (sessionId != generation) return
        val component = ComponentName.unflattenFromString(candidates[attempt])
        listen(
            runCatching { SpeechRecognizer.createSpeechRecognizer(context, component) }.getOrNull(),
            locale, sessionId, candidates, attempt, RecognizerCandidate(candidates[attempt], attempt),
        )
    }

    /** Listens with the system's default recognizer once; false when it was tried already or there is none. */
    fun tryFallback(context: Context, locale: Locale): Boolean {
        if (fallbackTried || !SpeechRecognizer.isRecognitionAvailable(context)) return false
        fallbackTried = true
        val recognizer = runCatching { SpeechRecognizer.createSpeechRecognizer(context) }.getOrNull() ?: return false
        listen(recognizer, locale, generation, ArrayList(), 0, RecognizerCandidate("default", 0))
        return true
    }

    private fun listen(made: SpeechRecognizer?, locale: Locale, sessionId: Int, candidates: ArrayList<String>, attempt: Int, tag: RecognizerCandidate) {
        stopRecognizer()
        val r = made ?: run {
            if (attempt + 1 < candidates.size) startCandidate(context, locale, sessionId, candidates, attempt + 1)
            else if (!tryFallback(context, locale)) finish(ListenerState.Unavailable)
            return
        }
        recognizer = r
        r.setRecognitionListener(DictationListener(this, sessionId, Ref.BooleanRef(), attempt, candidates, context, locale, tag))
        r.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag())
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        })
    }

    /** Counts the seconds of listening while the session [sessionId] listens (the first one a second after it's ready). */
    suspend fun countSeconds(sessionId: Int) {
        while (generation == sessionId && uiState.value.status == ListenerState.Listening) {
            delay(1000L)
            if (generation == sessionId && uiState.value.status == ListenerState.Listening) {
                uiState.value = uiState.value.copy(seconds = uiState.value.seconds + 1)
            }
        }
    }

    /** Stops listening; the words heard so far still come as the final result. */
    fun stop() {
        recognizer?.stopListening() ?: finish(ListenerState.Idle)
    }

    /** Drops this session: nothing more is heard from it. */
    fun cancel() {
        generation++
        finish(ListenerState.Idle)
    }

    /** Ends the session in [status]. */
    @JvmOverloads
    fun finish(status: ListenerState = ListenerState.Idle) {
        stopRecognizer()
        readyJob?.cancel()
        timeoutJob?.cancel()
        setState(status)
    }

    fun setState(status: ListenerState) {
        uiState.value = uiState.value.copy(status = status)
    }

    private fun stopRecognizer() {
        recognizer?.let { runCatching { it.cancel() }; runCatching { it.destroy() } }
        recognizer = null
    }
}

/** Which recognizer a listener belongs to, for the log: the service's name and its place among the candidates. */
data class RecognizerCandidate(val service: String, val attempt: Int)
