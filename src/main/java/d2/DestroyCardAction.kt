package d2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Kind 8: the vault card's Destroy. busy is set while [shred] (a suspend (card) -> Boolean) runs; a failed shred
 * shows the generic error; the confirm step closes and busy clears either way.
 */
class DestroyCardAction(
    private val scope: CoroutineScope, private val busy: MutableState<*>, private val shred: Any?, private val card: Any?,
    private val error: MutableState<*>, private val confirming: MutableState<*>, private val kind: Int,
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (busy as MutableState<Any?>).value = true
        scope.launch {
            try {
                if (!(shred as suspend (Any?) -> Boolean)(card)) (error as MutableState<Any?>).value = "NETWORK"
            } finally {
                (confirming as MutableState<Any?>).value = false
                busy.value = false
            }
        }
    }
}
