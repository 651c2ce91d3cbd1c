package app.dispatch

import androidx.compose.runtime.MutableState
import app.actions2.AuthError
import app.actions2.AuthRepository
import app.model2.ApiError
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A suspend lambda the minifier shared among several screens: [kind] picks the job and how the five slots read.
 * Kind 1 (the account deletion sheet's Delete for Mono only, app.actions2.AccountLoginTask): deletes Mono's account
 * ([a] the SyncManager); what is still billed elsewhere lands in [c] (the sheet then shows it), or [d] says it failed;
 * [e], the busy flag, is taken down at the end. [b], the sheet's Done, is the sheet's own to call.
 * Kind 2 (SignInContent's send, through ScreenActionThunk): the email step of a provider sign-in sends a code to the
 * typed address ([a] the AuthRepository, [b] the email, [c] the code field, [d] the error, [e] the sending flag).
 * Kind 17 (the shop home's pause row, app.shop.ToggleAction kind 1): pauses a running shop or resumes a paused one
 * ([a] the SyncManager, [b] the shop id, [c] the AppLanguage, [d] whether it is paused now, flipped once the server
 * takes it, [e] the page's status line, told when it didn't go through).
 * Kind 24 (a web takeover declined from wallet.ConnectLinkAction, four slots): [a] the SyncManager, [b] the takeover
 * (app.model2.WebTakeoverInfo), [c] set once the server took the decline, [d] the once-only flag, cleared again when
 * the decline didn't go through so that it may be tried again.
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
    /** The four-slot form (kind 24). */
    constructor(a: Any?, b: Any?, c: Any?, d: Any?, completion: Continuation<*>?, kind: Int) : this(a, b, c, d, null, completion, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Kind 0, the six-slot form, built twice: a card's QR shared as a picture (PhoneControlAction: [a] the
            // context, [b] the matrix, [c] its title, [d] its label, [e] the value); and a vault field's "Put it in"
            // (app.actions3.CallFlowAction): [a] the VaultRepository keeps [d] as the value of slot [c] of service [b];
            // once saved, [e] names the slot that changed.
            0 -> if (a is android.content.Context) {
                app.compose.widget.ComposeHelpers.shareQrImage(a, b as app.shop.InkQrMatrix, c as String, d as String, e as String)
            } else {
                val slot = c as app.vault.VaultSlot
                if ((a as app.vault.VaultRepository).updateValues(b as String, mapOf(slot.key to d as String)) == app.vault.LifecycleDispatcher.Ready) {
                    (e as MutableState<Any?>).value = slot.key
                }
            }
            1 -> try {
                val outcome = (a as app.chat.SyncManager).messaging.j()
                if (outcome is app.actions2.Deleted) (c as MutableState<Any?>).value = outcome.stillBilled
                else (d as MutableState<Any?>).value = "Couldn't delete your account right now. Nothing was deleted."
            } finally {
                (e as MutableState<Boolean>).value = false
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
            17 -> {
                val sync = a as app.chat.SyncManager
                val shopId = b as String
                val paused = d as MutableState<Boolean>
                val was = paused.value
                val ok = if (was) sync.shop.resumeShop(shopId) else sync.shop.pauseShop(shopId)
                if (ok) {
                    paused.value = !was
                    // The account is read again: its shops' status changed.
                    sync.messaging.v()
                } else {
                    (e as MutableState<String?>).value =
                        app.paint.Localizer.translate("It didn't go through.", emptyArray(), c as app.paint.AppLanguage)
                }
            }
            24 -> {
                val sync = a as app.chat.SyncManager
                val takeover = b as app.model2.WebTakeoverInfo
                try {
                    app.model2.TakeoverSession(sync.api, takeover.takeoverId).sendCommand("decline", "declined")
                    sync.removeRunEntry(takeover.takeoverId)
                    (c as MutableState<Boolean>).value = true
                } catch (x: kotlinx.coroutines.CancellationException) {
                    throw x
                } catch (x: Exception) {
                    (d as MutableState<Boolean>).value = false
                }
            }
            else -> throw IllegalStateException("MatterSyncCoroutine kind $kind")
        }
    }
}
