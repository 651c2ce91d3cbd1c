package app.dispatch

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.paint.AppLanguage
import app.paint.Localizer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A four-slot suspend lambda the minifier shared among several screens: [kind] picks the job and how the slots read.
 * Kind 28 (the shop home's "Turn it off", app.shop.ToggleAction kind 0): turns the shop's old front-desk link off
 * ([a] the SyncManager, [b] the shop id, [c] the AppLanguage, [d] the page's status line, told when it didn't go
 * through). The other kinds belong to the parts whose files build them and are written with them.
 */
class MonoCoroutine2(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            28 -> {
                val sync = a as SyncManager
                if (sync.shop.rotateDeskToken(b as String) == null) {
                    (d as MutableState<String?>).value = Localizer.translate("It didn't go through.", emptyArray(), c as AppLanguage)
                }
            }
            else -> throw IllegalStateException("MonoCoroutine2 kind $kind")
        }
    }
}
