package app.actions2

import ai.pellaro.mono.account.WholeAccountDeletion
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import androidx.compose.runtime.MutableState
import app.card.CardSession
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The suspended actions launched by [case]. Case 0 (the account deletion sheet's Delete, AccountLoginTask): the whole
 * account's deletion starts ([target] the WholeAccountDeletion; its confirm-it's-you step and ticket show beside the
 * sheet), and what went wrong lands in [arg], the sheet's error line. Case 4: an app card's session fell back (for [arg], the reason);
 * the card then offers to reconnect, which resets the session. A [PdfRenderer] with a page index renders that page
 * to a bitmap (a file's PDF preview; null when the page can't be rendered). Case 17: the listen start listens to live
 * call [arg] into the FileRepository [target].
 */
internal class PhoneActionHandler(private val target: Any?, private val arg: Any?, private val case: Int) : Function2<Any?, Any?, Any?> {
    constructor(renderer: PdfRenderer, pageIndex: Int) : this(renderer, pageIndex, RENDER_PAGE)

    /** The launched form (the trailing continuation is the compiled lambda's, unused). */
    constructor(target: Any?, arg: Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, case: Int) : this(target, arg, case)

    /** Runs as a suspend block (launch, withContext): [value] is the block's receiver, [completion] its continuation. */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val block: suspend () -> Any? = { handleAction(value) }
        return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun handleAction(input: Any?): Any? = when (case) {
        RENDER_PAGE -> renderPage(target as PdfRenderer, arg as Int)
        0 -> try {
            (target as WholeAccountDeletion).startDeletion()
        } catch (x: kotlinx.coroutines.CancellationException) {
            throw x
        } catch (x: Exception) {
            (arg as MutableState<String?>).value = x.message ?: "Couldn't delete your account right now."
        }
        // Case 1 (DeferredAction kind 1, the devices page's confirmed Sign out): another device of the account, [arg],
        // is signed out at the server, and the account is read again when it went.
        1 -> {
            val sync = target as app.chat.SyncManager
            if (sync.messaging.y((arg as BookDevice).deviceId)) sync.messaging.refreshAccount()
            Unit
        }
        4 -> {
            val session = target as CardSession
            val state = session.stateFlow
            state.value = state.value.copy(needsReconnect = true)
            android.util.Log.i("CardSession", "fallback: $arg")
        }
        // Case 2 (app.actions.ActionLambda kind 2): a call record [arg] tapped; Mono's live calls are read again.
        2 -> (target as app.chat.SyncManager).liveCalls.sync()
        // Case 16 (app.actions.ActionLambda kind 9): the comms overview is read again for filter [arg].
        16 -> (target as app.actions3.CommsRepository).refreshOverview(arg as String)
        17 -> (target as app.files.FileRepository).listen(arg as String)
        // Case 18 (app.actions.ActionLambda kind 16): the permission row's chosen answer [arg] is kept.
        18 -> {
            (target as app.connection.PermissionsModel).chosen.value = arg as app.connection.PermissionOption
            Unit
        }
        else -> throw IllegalArgumentException("case $case")
    }

    private fun renderPage(renderer: PdfRenderer, pageIndex: Int): Bitmap? = runCatching {
        // The renderer opens one page at a time, so concurrent loads of one document take turns.
        synchronized(renderer) {
            renderer.openPage(pageIndex).use { page ->
                // Rendered at twice the page's point size, capped at 2048 pixels wide.
                val width = (page.width * 2).coerceIn(1, 2048)
                val height = (width.toFloat() * page.height / page.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    it.eraseColor(-1)
                    page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            }
        }
    }.getOrNull()

    private companion object {
        const val RENDER_PAGE = -1
    }
}
