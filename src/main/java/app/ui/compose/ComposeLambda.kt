package app.ui.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/** A `DisposableEffect`'s end: when the effect leaves the composition, the state it watched is cleared. */
class ComposeLambda(private val state: MutableState<Any?>?, private val kind: Int) : DisposableEffectResult {
    constructor(scope: DisposableEffectScope, state: MutableState<Any?>) : this(state, 1)

    override fun dispose() {
        state?.value = null
    }
}
