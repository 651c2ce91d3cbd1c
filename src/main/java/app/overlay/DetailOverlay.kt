package app.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

/**
 * The talk over the pages: a sheet that opens as a circle from [origin] (a packed Offset, where the talk was
 * started), its radius [detailProgress] of [diagonal], naming [botName] (bot [detailBotId]). [onDetailClose] ends
 * it; [onDetailOpen] opens a destination from it, [onDetailDismiss] goes back. [verdict] and [mac] are the host's
 * layout values.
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
    val scheme = LocalBookPaperScheme.current
    val center = Offset(Float.fromBits((origin shr 32).toInt()), Float.fromBits(origin.toInt()))
    val radius = detailProgress.coerceIn(0f, 1f) * diagonal * LocalDensity.current.density
    val reveal = GenericShape { _, _ -> addOval(Rect(center, radius)) }
    Column(
        Modifier.fillMaxSize().clip(reveal).background(scheme.color(PaperType.Sheet)).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        LongSparseCleaner.titleText(botName, Modifier.padding(top = 32.dp))
        AgentLinkSheet.drawTextLabel("Talking", TextStyle.caption, color = PaperType.Faint)
        AttachmentPicker.SecondaryButton("End", onDetailClose, Modifier)
    }
}
