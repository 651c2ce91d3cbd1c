package app.interop

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** Java-callable names for compose-runtime members whose JVM names are mangled (value-class `Updater`). */
object ComposeRuntime {
    @JvmStatic fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

    @JvmStatic fun <T> reconcile(composer: Composer, block: T.() -> Unit) = Updater<T>(composer).reconcile(block)
}
