/*
 * Speech-recognition callbacks tied to one listening session and to one position in a list of
 * recognizer candidates. Each callback that changes state first compares the session's generation
 * with the id captured at construction and does nothing if they differ. A shared boolean ref
 * records whether the recognizer reached the ready state, and that flag decides how timeouts are
 * handled. Transcripts go to the session's onTranscript with the session prefix in front. Errors
 * either restart with the next candidate, try the session fallback, or finish the session with a
 * final state.
 */
package app.chat

import android.content.Context
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.util.Log
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * A [RecognitionListener] wired to one specific listening session.
 *
 * Callbacks are guarded by [DictationSession.generation] so a listener that was superseded
 * cannot reset or mutate the current session's state.
 */
class DictationListener(
    private val session: DictationSession,
    private val sessionId: Int,
    private val readyState: Ref.BooleanRef,
    private val attempt: Int,
    private val candidates: ArrayList<String>,
    private val context: Context,
    private val locale: Locale,
    private val logTag: RecognizerCandidate,
) : RecognitionListener {
    override fun onReadyForSpeech(params: Bundle?) {
        if (session.generation != sessionId) return
        readyState.element = true
        session.uiState.value = session.uiState.value.copy(
            status = ListenerState.Listening, seconds = 0,
        )
        // Any earlier counter is cancelled before the new one is launched, so only one seconds
        // counter runs per ready event.
        session.readyJob?.cancel()
        session.readyJob = session.scope.launch { session.countSeconds(sessionId) }
    }

    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}

    override fun onError(error: Int) {
        if (session.generation != sessionId) return
        runCatching {
            Log.w(
                "MonoDictation",
                "SpeechRecognizer($logTag) error=$error ready=${readyState.element}",
            )
        }
        when (error) {
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT, SpeechRecognizer.ERROR_NO_MATCH -> {
                // Before the recognizer became ready, try the next candidate instead of stopping.
                if (!readyState.element) {
                    // For example, attempt 0 with three candidates retries with index 1, while
                    // attempt 2 has no candidate left and falls through to finish as Idle.
                    val next = attempt + 1
                    if (next < candidates.size) {
                        session.startCandidate(context, locale, sessionId, candidates, next)
                        return
                    }
                }
                session.finish(ListenerState.Idle)
            }
            // A permission error finishes the session as Denied at once, with no retry.
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> session.finish(ListenerState.Denied)
            else -> {
                // Other errors move on through the candidates. Once they are used up, tryFallback
                // runs, and the session finishes as Unavailable only if that returns false.
                val next = attempt + 1
                if (next < candidates.size) {
                    session.startCandidate(context, locale, sessionId, candidates, next)
                } else if (!session.tryFallback(context, locale)) {
                    session.finish(ListenerState.Unavailable)
                }
            }
        }
    }

    override fun onResults(results: Bundle?) {
        if (session.generation != sessionId) return
        val text = results
            ?.getStringArrayList("results_recognition")
            ?.firstOrNull()
        // A blank or missing final result sends no transcript, but the session still finishes as
        // Idle.
        if (!text.isNullOrBlank()) {
            session.onTranscript?.invoke(session.prefix + text)
        }
        session.finish(ListenerState.Idle)
    }
    override fun onPartialResults(partialResults: Bundle?) {
        if (session.generation != sessionId) return
        val list = partialResults?.getStringArrayList("results_recognition")
        // A missing or blank partial hypothesis returns here without changing any state.
        val partial = list?.firstOrNull()?.takeIf { it.isNotBlank() } ?: return
        session.onTranscript?.invoke(session.prefix + partial)
    }
    override fun onEvent(eventType: Int, params: Bundle?) {}
}
