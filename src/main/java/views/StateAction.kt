package views

import androidx.compose.runtime.MutableState

/**
 * A tap that changes a state, as the image viewer (app.shop.ScreenContent mode 2) calls it: kind 3 opens the menu
 * (true), kind 5 steps the page index back one, kind 6 steps it on one (the viewer enables them only inside range).
 */
class StateAction(private val state: MutableState<*>, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val s = state as MutableState<Any?>
        when (kind) {
            3 -> s.value = true
            5 -> s.value = (s.value as Number).toInt() - 1
            6 -> s.value = (s.value as Number).toInt() + 1
        }
    }
}
