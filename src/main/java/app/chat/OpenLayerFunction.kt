package app.chat

import app.explore.ShortcutHelper

import kotlinx.coroutines.CoroutineScope
/**
 * Function object that passes a layer and a flag on to `openLayer` together
 * with the captured model, scope and flag.
 */
class OpenLayerFunction(
    val owner: NavigationState,
    val scope: CoroutineScope,
    val flag: Boolean,
    val caseIndex: Int,
) : (Expirable, Boolean) -> Unit {
    /**
     * Passes owner, scope and flag ahead of the call arguments; both caseIndex branches make the
     * same call.
     */
    override fun invoke(layer: Expirable, booleanValue: Boolean) {
        when (caseIndex) {
            0 ->
                ShortcutHelper.openLayer(owner, scope, flag, layer, booleanValue)
            else ->
                ShortcutHelper.openLayer(owner, scope, flag, layer, booleanValue)
        }
    }
}
