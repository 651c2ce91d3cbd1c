package app.book

import androidx.compose.runtime.MutableState

/**
 * A confirm sheet's Cancel (app.actions2.ScreenLambda type 0, kind 2): the sheet's state goes back to null, which
 * closes it. Written from that call; no file held it.
 */
class CancelAction(private val shown: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        shown.value = null
    }
}
