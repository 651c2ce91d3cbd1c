package lines

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.brain.BrainLine
import app.chat.SyncManager
import app.paint.BookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import chat.SourceNames
import typeset.PaperText

/**
 * One line of a self page: its text (a guess in wet ink) and where it came from. In manage mode ([managing]) a tap
 * ticks it in [selected]; otherwise "…" marks it as [lineState]'s and hands it to [onLineAction].
 */
@Composable
fun LineContent(
    isSelected: Boolean,
    line: BrainLine,
    managing: MutableState<Boolean>,
    selected: MutableState<Set<String>>,
    lineState: MutableState<String?>,
    sourceNames: SourceNames,
    palette: BookPaperScheme,
    store: SyncManager,
    fileName: String,
    onLineAction: (BrainLine) -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        if (managing.value) {
            PaperText(if (isSelected) "\u25c9" else "\u25cb", TextStyle.body,
                Modifier.clickable { selected.value = if (isSelected) selected.value - line.raw else selected.value + line.raw }, PaperType.Ink2)
        }
        PaperText(line.body, TextStyle.body, Modifier.weight(1f), if (line.isGuess) PaperType.Wet else PaperType.Ink)
        if (line.sources.isNotEmpty()) PaperText(line.sources.joinToString(", ") { sourceNames.label(it) }, TextStyle.caption, color = PaperType.Faint)
        if (!managing.value) {
            PaperText("\u2026", TextStyle.body, Modifier.clickable { lineState.value = line.raw; onLineAction(line) }, PaperType.Faint)
        }
    }
}
