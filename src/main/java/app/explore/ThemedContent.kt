package app.explore

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperKind
import app.paint.PaperKindParser
import app.paint.PaperType
import app.paint.TextStyle

/**
 * The book's look (the navigation host's Themed page): the paper ("mono.design" paper_kind: Paper, Stone or
 * Graphite) and day or night (its theme: the system's, light or dark), kept at once; back by [chatHost].
 * [portrait] and [avatar] are the host's insets.
 */
@Composable
fun ThemedContent(portrait: Float, avatar: Float, sync: SyncManager, chatHost: () -> Unit) {
    val prefs = remember(sync) { sync.context.getSharedPreferences("mono.design", Context.MODE_PRIVATE) }
    var paper by remember { mutableStateOf(PaperKindParser.findKindByKey(prefs.getString("paper_kind", null))) }
    var theme by remember { mutableStateOf(sync.getTheme()) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        LongSparseCleaner.titleText("Paper and ink", Modifier.padding(bottom = 8.dp))
        AgentLinkSheet.drawTextLabel("Paper", TextStyle.label)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (kind in PaperKind.entries) {
                AttachmentPicker.showSelectableChip(kind.name, paper == kind, {
                    paper = kind
                    prefs.edit().putString("paper_kind", kind.key).apply()
                }, null)
            }
        }
        AgentLinkSheet.drawTextLabel("Day or night", TextStyle.label, Modifier.padding(top = 8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // No stored theme follows the system.
            for ((value, label) in listOf(null to "System", "light" to "Day", "dark" to "Night")) {
                AttachmentPicker.showSelectableChip(label, theme == value, {
                    theme = value
                    prefs.edit().apply { if (value == null) remove("theme") else putString("theme", value) }.apply()
                }, null)
            }
        }
        AgentLinkSheet.drawTextLabel("The new paper shows the next time Mono opens.", TextStyle.caption, color = PaperType.Faint)
        LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Done", onTap = chatHost)
    }
}
