package navigation

import android.app.AlertDialog
import android.content.Context
import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a text in a dialog (app.dispatch.ActionLambda kind 23, the first commit's showDialog, launches kind 6; no
 * file builds that kind and no other kind stands anywhere). Written from that one call, which hands it the view
 * model, the text and the context: a plain dialog with the text and OK is a reading of the caller's name (a guess).
 */
class OpenTask(
    @Suppress("UNUSED_PARAMETER") sync: SyncManager,
    private val text: String,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
        }
    }
}
