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
