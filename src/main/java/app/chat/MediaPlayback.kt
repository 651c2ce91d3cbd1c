package app.chat

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** A voice note played to its end (ActionDispatcher2 case 4): nothing plays any more and its position goes back to 0. */
class MediaCompletion(
    private val playingId: MutableState<Any?>,
    private val playedMs: MutableIntState,
    private val totalMs: MutableIntState,
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        playingId.value = null
        playedMs.intValue = 0
    }
}

/** What the player's effect leaves behind (ActionDispatcher2 case 4): once it leaves, its player hears no completion. */
class ProgressHolder(
    @Suppress("UNUSED_PARAMETER") scope: Any?,
    private val player: MediaPlayer?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        player?.setOnCompletionListener(null)
    }
}
