/*
 * Adapts ShortcutHelper.openRiver to a three-argument function type, binding services, navigation
 * model, state, scope and flag at construction; the two strings and optional quote pass straight
 * through.
 */
package app.chat

import androidx.compose.runtime.State
import app.explore.ShortcutHelper
import app.model.Quote
import kotlinx.coroutines.CoroutineScope

class OpenRiverAdapter(
    private val services: SyncManager,
    private val model: NavigationState,
    private val state: State<*>,
    private val scope: CoroutineScope,
    private val flag: Boolean,
    private val variant: Int,
) : (String, String, Quote?) -> Unit {
    override fun invoke(p1: String, p2: String, p3: Quote?) { ShortcutHelper.openRiver(services, model, state, scope, flag, p1, p2, p3) }
}
