package app.speech

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.actions2.DispatchFunction
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A reply said aloud through the platform's text to speech, one at a time. [speak] says a text under an utterance
 * id and waits until it has been said or stopped; phone control's stop controls reach it through the stop listener
 * it hands the accessibility service (app.actions2.DispatchFunction kind 14): the pill's stop, a volume-down press
 * or the system's interrupt end it ([stopReason]); a touch of the user's own only marks it ([interruptReason]).
 */
object SpeechPlayback {
    @Volatile private var engine: TextToSpeech? = null
    @Volatile private var ready: CompletableDeferred<Boolean>? = null

    /** Why the reply being said was stopped ("capsule_stop", "volume_down", "system_interrupt"); null while none was. */
    @JvmField @Volatile var stopReason: String? = null
    /** What interrupted it without stopping it ("user_touch"); null while nothing did. */
    @JvmField @Volatile var interruptReason: String? = null
    /** The utterances said to their end. */
    @JvmField val completedIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Completed with "stop" when a stop ended the reply being said. */
    @JvmField @Volatile var stopSignal: CompletableDeferred<String>? = null

    /** The engine, made over [context]'s application once; ready once the platform has answered its start. */
    fun prepare(context: Context): TextToSpeech = synchronized(this) {
        engine ?: CompletableDeferred<Boolean>().let { started ->
            ready = started
            TextToSpeech(context.applicationContext) { status -> started.complete(status == TextToSpeech.SUCCESS) }.also { engine = it }
        }
    }

    /** Stops saying [utteranceId] (the engine says one reply at a time, so what it says now). */
    fun cancelUtterance(utteranceId: String) {
        if (!completedIds.contains(utteranceId)) engine?.stop()
    }

    /** Lets the engine go; the next reply makes it again. */
    fun shutdown() = synchronized(this) {
        engine?.shutdown()
        engine = null
        ready = null
    }

    /**
     * Says [text] as [utteranceId]; while it is said, [stopListeners] (the accessibility service's) hold its stop
     * listener. Gives "done" once it was said, the stop's reason when a stop ended it, "unavailable" when no engine
     * started within 5 s, or "error".
     */
    suspend fun speak(context: Context, utteranceId: String, text: String, stopListeners: MutableCollection<(Any?) -> Any?>?): String {
        val reply = CompletableDeferred<Any?>()
        val listener = DispatchFunction(14, utteranceId, reply)
        stopReason = null
        interruptReason = null
        stopSignal = CompletableDeferred()
        stopListeners?.add(listener)
        try {
            val tts = prepare(context)
            if (withTimeoutOrNull(5_000L) { ready?.await() } != true) return "unavailable"
            tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(id: String?) {}
                override fun onDone(id: String?) {
                    if (id == null) return
                    completedIds.add(id)
                    if (id == utteranceId) reply.complete("done")
                }
                @Deprecated("Deprecated in Java")
                override fun onError(id: String?) {
                    if (id == utteranceId) reply.complete("error")
                }
            })
            if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) != TextToSpeech.SUCCESS) return "error"
            return reply.await().toString()
        } finally {
            stopListeners?.remove(listener)
        }
    }
}
