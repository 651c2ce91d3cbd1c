package app.menu

import app.callback.InvalidateCallback
import java.util.concurrent.CopyOnWriteArrayList

/** A host's menu providers (StateObserver keeps one while a lifecycle is at its state); a change redraws the menu. */
class MenuHostHelper(@JvmField val invalidateCallback: InvalidateCallback) {
    @JvmField
    val providers = CopyOnWriteArrayList<MenuProvider>()

    fun removeProvider(provider: MenuProvider) {
        providers.remove(provider)
        invalidateCallback.run()
    }
}

/** One source of menu items in a [MenuHostHelper]. */
interface MenuProvider
