package r

import androidx.compose.runtime.MutableState

/** Sets a flag: kind 3 clears it (the vault card's Cancel), kind 4 sets it (its first tap on destroy). */
class SetFlagAction(private val flag: MutableState<*>, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (flag as MutableState<Any?>).value = kind == 4
    }
}
