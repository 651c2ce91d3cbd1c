package compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import app.compose.widget.ComposeHelpers

/**
 * The end of the effect that marks the chat on screen (app.assist.StateSetter kind 18 writes [state]'s bot into
 * ComposeHelpers.cacheTag, which the push service reads to stay quiet for the chat being read): once the chat
 * leaves the screen the mark is cleared, unless another chat has set its own since.
 */
class CacheTagCallback(private val state: MutableState<*>, @Suppress("UNUSED_PARAMETER") kind: Int) : DisposableEffectResult {
    override fun dispose() {
        if (ComposeHelpers.cacheTag == state.value) ComposeHelpers.cacheTag = null
    }
}
