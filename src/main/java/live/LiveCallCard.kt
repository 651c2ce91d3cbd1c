package live

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.actions3.LiveCall
import app.chat.SyncManager
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import controls.LinkButton
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The call Mono is on for a task (the task page, above its steps): with whom, since when and how it stands (the live
 * calls' state in [manager]); while Mono talks, "Take it on my phone" ([onLiveCall]) sends the call to the user's phone.
 */
@Composable
fun LiveCallCard(liveCall: LiveCall, manager: SyncManager, onLiveCall: () -> Unit, modifier: Modifier = Modifier) {
    val calls by manager.liveCalls.state.collectAsState()
    val scheme = LocalBookPaperScheme.current
    val since = liveCall.sinceMs?.let {
        Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault()))
    }
    val status = when {
        calls.states[liveCall.talkId] == "transferred" || liveCall.goingToYourPhone -> "Going to your phone"
        calls.states[liveCall.talkId] == "ended" -> "The call has ended"
        else -> "On the phone now"
    }
    Column(
        modifier.fillMaxWidth().border(1.dp, Color(scheme.colorFor(PaperType.Rule2).toULong()), RoundedCornerShape(12.dp)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        AgentLinkSheet.drawTextLabel("Call with " + liveCall.name.ifEmpty { "them" }, TextStyle.body, verbatim = true)
        AgentLinkSheet.drawTextLabel(listOfNotNull(status, since?.let { "since $it" }).joinToString(" \u00b7 "), TextStyle.caption, color = PaperType.Faint, verbatim = true)
        if (calls.states[liveCall.talkId] == "talking" && !liveCall.goingToYourPhone) LinkButton("Take it on my phone", onLiveCall)
    }
}
