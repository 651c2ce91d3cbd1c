@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

// The river's list (RiverScreen): its bottom anchor, its wake line and the avatars of a closed group's row.

/** The river's bottom anchor, the first item of its reversed list: a little room under the wake line. */
val cachedLambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.fillMaxWidth().height(8.dp)) }

/**
 * The river's wake line under [bot]'s lines while it isn't thinking: the draft (each change goes to [onChange]) and
 * Send, which hands the bot to [onSend]; what went wrong with the last send stands above it.
 */
@Composable
fun answerInput(bot: String, sync: SyncManager, onChange: (String) -> Unit, onSend: (String) -> Unit, modifier: Modifier?) {
    val state by sync.getRiver(bot).uiState.collectAsState()
    Column((modifier ?: Modifier).fillMaxWidth().padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        state.replyProblem?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Wet, verbatim = true) }
        Box(Modifier.fillMaxWidth().padding(vertical = 6.dp), contentAlignment = Alignment.CenterStart) {
            if (state.draft.isEmpty()) AgentLinkSheet.drawTextLabel("Write to $bot", TextStyle.Y1, color = PaperType.Faint, verbatim = true)
            BasicTextField(state.draft, onChange, Modifier.fillMaxWidth(), textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.Y1, PaperType.Ink).textStyle)
        }
        AttachmentPicker.PrimaryButton("Send", { onSend(bot) }, dense = true, enabled = state.draft.isNotBlank())
    }
}

/** A group's members overlapping in a row, each a [size] dp circle with its initial, [step] dp after the one before. */
@Composable
fun avatarRow(members: List<*>, people: List<*>, size: Float, step: Float, modifier: Modifier = Modifier) {
    val scheme = LocalBookPaperScheme.current
    Row(modifier, horizontalArrangement = Arrangement.spacedBy((step - size).dp)) {
        for (member in members) {
            Box(Modifier.size(size.dp).clip(CircleShape).background(scheme.color(PaperType.Sheet)), contentAlignment = Alignment.Center) {
                AgentLinkSheet.drawTextLabel(member.toString().take(1).uppercase(), TextStyle.caption, color = PaperType.Ink, verbatim = true)
            }
        }
    }
}
