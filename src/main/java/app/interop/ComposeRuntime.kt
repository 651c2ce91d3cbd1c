package app.interop

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** Java-callable names for compose-runtime members whose JVM names are mangled (value-class `Updater`). */
object ComposeRuntime {
    @JvmStatic fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

    @JvmStatic fun <T> reconcile(composer: Composer, block: T.() -> Unit) = Updater<T>(composer).reconcile(block)

    /** The node's composite key hash set, then the deactivated-node check reconciled (one outlined step of a layout node). */
    @JvmStatic fun <T> setKeyHash(hash: Int, composer: Composer, set: T.(Int) -> Unit, same: Composer, reconcile: T.() -> Unit) {
        Updater<T>(composer).set(hash, set)
        Updater<T>(same).reconcile(reconcile)
    }
}
