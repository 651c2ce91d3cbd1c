package app.lifecycle

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.speech.SpeechPlayback

/**
 * The spoken replies' engine over its owner's lifecycle (app.actions2.DispatchFunction kind 15 registers it, [kind]
 * 1): made ready over [context] when the owner starts, so that a reply is not held up by the engine's start, and let
 * go when the owner is destroyed.
 */
class ContextLifecycleObserver(private val context: Context, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (kind != 1) return
        when (event) {
            Lifecycle.Event.ON_START -> SpeechPlayback.prepare(context)
            Lifecycle.Event.ON_DESTROY -> SpeechPlayback.shutdown()
            else -> {}
        }
    }
}
