package app.agent

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle

/**
 * The message input at the foot of a page (compiled as p0_2.f; the shop's message input and SettingsSectionLambda
 * call it). A [Compose] state shows its text to edit, with send; an [Entry] shows the [placeholder] and opens the
 * writing place when tapped. Above it, the [chips] (a tap runs [onChip], × [onChipRemove]); beside it, attach (a
 * picked file goes to [onAttach]) and the mic ([onMic]); while [sending], "Stop" ([onStop]); while [dictating],
 * "Listening…". [bottomPad] dp stays free below it; [autoFocus] is the host's, unused here.
 */
@Composable
fun InputBar(
    state: InputState,
    modifier: Modifier? = null,
    placeholder: String = "",
    chips: List<*>? = null,
    onChip: ((Any?) -> Unit)? = null,
    onChipRemove: ((Any?) -> Unit)? = null,
    onMic: (() -> Unit)? = null,
    onAttach: ((Uri) -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    sending: Boolean = false,
    bottomPad: Float = 0f,
    autoFocus: Boolean = false,
    dictating: Boolean = false,
) {
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) onAttach?.invoke(uri) }
    Column((modifier ?: Modifier).fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = bottomPad.coerceAtLeast(0f).dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (!chips.isNullOrEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                chips.forEach { chip ->
                    AttachmentPicker.TextChip(chip.toString(), { onChip?.invoke(chip) }, dense = true)
                    if (onChipRemove != null) AgentLinkSheet.drawTextLabel("×", TextStyle.label, Modifier.clickable { onChipRemove(chip) }.padding(4.dp), PaperType.Faint, verbatim = true)
                }
            }
        }
        if (dictating) AgentLinkSheet.drawTextLabel("Listening…", TextStyle.caption, color = PaperType.Faint)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (onAttach != null) AttachmentPicker.circleButton(ButtonVariant.Plus, "Attach", { pick.launch("*/*") }, null, 36f, 18f)
            when (state) {
                is Compose -> {
                    BasicTextField(
                        state.text, { state.onTextChange(it) },
                        Modifier.weight(1f).padding(vertical = 8.dp).semantics { contentDescription = placeholder },
                        textStyle = AgentLinkSheet.resolveStyle(TextStyle.body, PaperType.Ink).style,
                    )
                    if (sending && onStop != null) AttachmentPicker.TextChip("Stop", onStop, dense = true)
                    else AttachmentPicker.circleButton(ButtonVariant.Check, "Send", { if (state.text.isNotBlank()) state.onSend(state.text) }, null, 36f, 18f, enabled = !sending)
                }
                is Entry -> AgentLinkSheet.drawTextLabel(placeholder, TextStyle.body, Modifier.weight(1f).clickable { state.onOpen() }.padding(vertical = 10.dp), PaperType.Faint, verbatim = true)
                else -> AgentLinkSheet.drawTextLabel(placeholder, TextStyle.body, Modifier.weight(1f).padding(vertical = 10.dp), PaperType.Faint, verbatim = true)
            }
            if (onMic != null) AttachmentPicker.circleButton(ButtonVariant.Mic, "Speak", onMic, null, 36f, 18f)
        }
    }
}
