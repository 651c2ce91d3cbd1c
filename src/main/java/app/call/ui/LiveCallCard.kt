@file:JvmName("AppUtilsKt")
@file:JvmMultifileClass

package app.call.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions3.LiveCall
import app.chat.RelativeTimeFormatter
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import java.util.Locale

/** A call in flight ([call]): who is on it, where it goes and since when; Open calls [onOpen]. */
@Composable
fun LiveCallCard(call: LiveCall, sync: SyncManager, onOpen: () -> Unit, modifier: Modifier) {
    Column(modifier.fillMaxWidth().padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel("On a call with " + call.name, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        val where = if (call.goingToYourPhone) "Coming to your phone" else "Mono is on the call"
        val since = call.sinceMs?.let { " · since " + RelativeTimeFormatter(Locale.getDefault()).format(it) } ?: ""
        AgentLinkSheet.drawTextLabel(where + since, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        AttachmentPicker.SecondaryButton("Open", onOpen, null, 36f)
    }
}
