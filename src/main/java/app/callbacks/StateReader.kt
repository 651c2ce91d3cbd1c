package app.callbacks

import androidx.compose.foundation.ScrollState

/**
 * What a page's scroll effect watches of [controller], read inside snapshotFlow so that each change is seen
 * (app.work2.SuspendTask variants 6 and 7): kind 2, where the page stands (its scroll in px from the top); kind 3,
 * how far it can scroll at all, which grows as the page's lines are laid out.
 */
class StateReader(private val controller: ScrollState, private val kind: Int) : () -> Int {
    override fun invoke(): Int = when (kind) {
        2 -> controller.value
        else -> controller.maxValue
    }
}
