package app.chat

import android.view.View
import app.explore.ShortcutHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Selects the top item. With none, it returns to the first tab unless already there.
 */
internal fun backOne(model: BookModel, view: View, scope: CoroutineScope, animate: Boolean) {
    val top = model.top()
    if (top != null) {
        ShortcutHelper.selectItem(view, model, scope, animate, top)
    } else if (model.tabIndex.current() > 0) {
        model.selectTab(0)
    }
}
