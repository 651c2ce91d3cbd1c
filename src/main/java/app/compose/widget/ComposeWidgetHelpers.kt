package app.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions3.ThreadItem
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** Composables that app.chat.ScreenContent restarts under this name; no file held them, written from those calls. */
object ComposeWidgetHelpers {
    /** A thread's head: [title], then when [item] happened (date and time in [locale]) in faint ink. */
    @JvmStatic
    @Composable
    fun ThreadTitle(item: ThreadItem, title: String, locale: Locale) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AgentLinkSheet.drawTextLabel(title, TextStyle.heading, Modifier.weight(1f), verbatim = true)
            if (item.atMs > 0L) {
                val at = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale).format(Date(item.atMs))
                AgentLinkSheet.drawTextLabel(at, TextStyle.caption, color = PaperType.Faint, verbatim = true)
            }
        }
    }

    /** The passkey actions: Done ([onPasskeyDeleted]), Delete passkeys ([onDeletePasskeys]) and Sign out ([onSignOut]). */
    @JvmStatic
    @Composable
    fun ActionsPanel(onPasskeyDeleted: () -> Unit, onDeletePasskeys: () -> Unit, onSignOut: () -> Unit) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.SecondaryButton("Delete passkeys", onDeletePasskeys)
            AttachmentPicker.SecondaryButton("Sign out", onSignOut)
            AttachmentPicker.TextChip("Done", onPasskeyDeleted, dense = true)
        }
    }
}
