package app.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.chat.SyncManager
import app.talk.LayoutBlock

/**
 * The talk over the pages (the `Talk` entry): LongSparseCleaner.LayoutBlockContent, which opens as a circle from
 * [origin] (a packed Offset, where the talk was started) to [diagonal] (px) as [detailProgress] goes to 1, and runs
 * the talk with [detailBotId] ([botName] shown). [onDetailClose] closes it once the talk ends; [onDetailOpen] opens a
 * destination from it, [onDetailDismiss] goes back. [verdict] and [mac] are the host's layout values.
 */
@Composable
fun DetailOverlay(
    detailProgress: Float,
    origin: Long,
    diagonal: Float,
    detailBotId: String,
    botName: String,
    verdict: Float,
    mac: Float,
    syncManager: SyncManager,
    onDetailOpen: (Any?) -> Unit,
    onDetailDismiss: () -> Unit,
    onDetailClose: () -> Unit,
) {
    // Drawn through the first commit's restart lambda of LayoutBlockContent (app.talk.LayoutBlock).
    LayoutBlock(
        detailProgress, origin, diagonal, detailBotId, botName, verdict, mac, syncManager,
        { it: Any? -> onDetailOpen(it) }, onDetailDismiss, onDetailClose, 0, 0,
    ).invoke(currentComposer, 0)
}
