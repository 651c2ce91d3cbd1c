package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.model2.PhoneAsk
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** Small pieces that several lists share. */
object Widgets {
    /** A list section's small-caps title in faint ink; [first] drops the space above it. */
    @JvmStatic
    @Composable
    fun SectionHeader(title: String, first: Boolean = false) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.overline, Modifier.padding(top = if (first) 0.dp else 16.dp, bottom = 4.dp), PaperType.Faint, verbatim = true)
    }

    /** The phone sense [selected] asks for, under [title]: Allow hands [onChange] its sense, Not now hands it null. */
    @JvmStatic
    @Composable
    fun OptionPicker(title: String, selected: PhoneAsk, sync: SyncManager, onChange: (String?) -> Unit, modifier: Modifier) {
        Column(modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            SectionHeader(title, first = true)
            AgentLinkSheet.drawTextLabel(selected.name, TextStyle.Y1, color = PaperType.Ink, verbatim = true)
            if (selected.why.isNotEmpty()) AgentLinkSheet.drawTextLabel(selected.why, TextStyle.body, color = PaperType.Ink2, verbatim = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AttachmentPicker.PrimaryButton("Allow", { onChange(selected.sense) }, null, 36f, enabled = !selected.declined)
                AttachmentPicker.SecondaryButton("Not now", { onChange(null) }, null, 36f)
            }
        }
    }
}
