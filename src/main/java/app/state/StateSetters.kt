package app.state

import androidx.compose.runtime.MutableState

/** Setters the compiled lambdas call on a Boolean state (StateUpdater's card fields clear their error flag). */
object StateSetters {
    @JvmStatic
    fun setBoolean(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
