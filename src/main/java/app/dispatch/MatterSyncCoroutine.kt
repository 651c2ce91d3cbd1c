package app.dispatch

import androidx.compose.runtime.MutableState
import app.actions2.AuthError
import app.actions2.AuthRepository
import app.model2.ApiError
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A suspend lambda the minifier shared among several screens: [kind] picks the job and how the five slots read.
 * Kind 2 (SignInContent's send, through ScreenActionThunk): the email step of a provider sign-in sends a code to the
 * typed address ([a] the AuthRepository, [b] the email, [c] the code field, [d] the error, [e] the sending flag).
 * The other kinds belong to the parts whose files build them and are written with them.
 */
class MatterSyncCoroutine(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    private val e: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /** The six-slot form some callers build (no kind of its own: kind 0). */
    constructor(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, completion: Continuation<*>?) : this(a, b, c, d, e, completion, 0)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Kind 0 (a vault field's "Put it in", app.actions3.CallFlowAction): [a] the VaultRepository keeps [d] as the
            // value of slot [c] of service [b]; once saved, [e] names the slot that changed.
            0 -> {
                val slot = c as app.vault.VaultSlot
                if ((a as app.vault.VaultRepository).updateValues(b as String, mapOf(slot.key to d as String)) == app.vault.LifecycleDispatcher.Ready) {
                    (e as MutableState<Any?>).value = slot.key
                }
            }
            2 -> {
                val error = d as MutableState<Any?>
                val sending = e as MutableState<Boolean>
                try {
                    (a as AuthRepository).beginEmailSignIn((b as MutableState<String>).value)
                    (c as MutableState<String>).value = ""
                } catch (x: AuthError) {
                    error.value = x.code
                } catch (x: ApiError) {
                    error.value = x.code
                } finally {
                    sending.value = false
                }
            }
            else -> throw IllegalStateException("MatterSyncCoroutine kind $kind")
        }
    }
}
