package app.actions2

import android.content.Context
import android.net.Uri
import app.chat.SyncManager
import app.core.ImportState
import app.core.MailComposer
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * SwitchingLambda's choice 22: the shared items that were waiting go into the open river as attachments (the
 * services' attachFiles, as a share does), then the import stands as done with nothing waiting.
 */
class SharedItemsTask(
    private val pending: List<Any?>,
    private val sync: SyncManager,
    @Suppress("UNUSED_PARAMETER") composer: MailComposer,
    private val importState: ImportState,
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            sync.attachFiles(sync.selectedBotId.value, pending.filterIsInstance<Uri>())
        } finally {
            sync.updateImport(ImportState.copyOf(importState, false, emptyList()))
        }
    }
}
