/*
 * Builds the content lambda for a lazy list row, looking up the matter by row index. Each row asks
 * currentSync for a takeover of that matter. The row is outlined when activeSceneId matches either
 * the matter's id with a "matter:" prefix or the takeover's id with a "takeover:" prefix.
 */
package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.model.Matter
import app.chat.SyncManager
import app.paint.BookPaperScheme

/**
 * Row content for the matter list: outlines the row of the active scene and shows either the matter's
 * takeover card or its own card.
 */
internal fun matterListItem(
    matters: List<Matter>,
    currentSync: SyncManager,
    bookColors: BookPaperScheme,
    activeSceneId: State<String?>,
    onAskFileClick: (Matter) -> Unit,
    onDispute: (Any) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val matter = matters[index]
    val takeover = currentSync.takeoverFor(matter.id)

    val isActiveScene = activeSceneId.value == "matter:" + matter.id ||
        takeover != null && activeSceneId.value == "takeover:" + takeover.id

    var modifier: Modifier = Modifier
    if (isActiveScene) {
        // Clipping and the border use the same 18dp rounded shape, so the outline follows the
        // clipped corners.
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .border(1.dp, bookColors.accent.copy(alpha = 0.42f), RoundedCornerShape(18.dp))
    }
    Box(modifier) {
        // A takeover card takes precedence; a matter with no takeover and null content leaves the
        // Box empty.
        if (takeover != null) {
            // Keyed on onAskFileClick, the wrapper lambda is kept across recompositions and is
            // rebuilt only when that callback changes.
            val onAsk = remember(onAskFileClick) {
                { file: Matter -> onAskFileClick(file) }
            }
            TakeoverCard(takeover, currentSync, onAsk, null)
        } else if (matter.content != null) {
            MatterCard(matter, matter.content, currentSync, onDispute, null)
        }
    }
}
