package app.actions2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Each constructor fixes which slot holds which value, and kind picks the casts in invoke. A kind
 * that does not match the slot layout throws ClassCastException only when the task runs.
 * This copy holds kind 1 (the account deletion sheet's Mono-only / whole-account option) and kind 0; the other kinds
 * wait in the src/pending copy with their parts.
 */
class ActionTask private constructor(
    @JvmField val kind: Int,
    @JvmField val flag: Boolean,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : () -> Unit {

    constructor(flag: Boolean, second: Any?, first: Any?, third: Any?, kind: Int) :
        this(kind, flag, first, second, third)

    constructor(flag: Boolean, first: MutableState<*>, third: MutableState<*>, second: MutableState<*>) :
        this(1, flag, first, second, third)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val action = second as () -> Unit
                val s = first as State<Boolean>
                val pending = third as State<Any?>
                // The action runs only when the state is false, flag is false and nothing is
                // pending.
                if (!s.value && !flag && pending.value == null) {
                    action()
                }
            }
            else -> {
                val s = first as MutableState<Boolean>
                val t = third as MutableState<String>
                val u = second as MutableState<Any?>
                // Sets the boolean to flag, empties the text and clears the third state.
                s.value = flag
                t.value = ""
                u.value = null
            }
        }
    }
}
