package app.chat

import android.view.View
import app.explore.ShortcutHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Selects the top item. With none, it returns to the first tab unless already there.
 */
internal fun backOne(model: NavigationState, view: View, scope: CoroutineScope, animate: Boolean) {
    val top = model.getTop()
    if (top != null) {
        ShortcutHelper.selectItem(view, model, scope, animate, top)
    } else if (model.index.intValue > 0) {
        model.setIndex(0)
    }
}

/** Back one step (the compiled form that SelectionToolbarContent hands its layouts): [backOne] over the held values. */
class BackOneAction(
    private val variant: Int,
    private val view: View,
    private val model: NavigationState,
    private val scope: CoroutineScope,
    private val animate: Boolean,
) : () -> Unit {
    override fun invoke() = backOne(model, view, scope, animate)
}
