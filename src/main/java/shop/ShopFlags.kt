package shop

import androidx.compose.runtime.MutableState

/** Sets a screen's busy flag held as an untyped state. */
fun MutableState<Any?>.setFlag(on: Boolean) {
    value = on
}
