package app.chat

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

/**
 * The compose page (drawer Compose): a new message to a bot, the selected one unless another is named. Send selects
 * that bot's river, sends the message there (its reply streams in) and goes back to it by [chatHost]; nothing is sent
 * while the message is blank.
 */
@Composable
fun ComposePage(title: String, sync: SyncManager, chatHost: () -> Unit) {
    var to by remember { mutableStateOf(sync.selectedBotId.value) }
    var text by remember { mutableStateOf("") }
    val field = Modifier.fillMaxWidth().border(0.5.dp, LocalBookPaperScheme.current.color(PaperType.Rule2), RoundedCornerShape(10.dp)).padding(12.dp)
    val style = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.caption, Modifier.clickable { chatHost() }.padding(vertical = 6.dp), PaperType.Faint, verbatim = true)
        LongSparseCleaner.titleText("New message", Modifier.padding(bottom = 4.dp))
        AgentLinkSheet.drawTextLabel("To", TextStyle.label, color = PaperType.Faint)
        BasicTextField(to, { to = it.trim() }, field, textStyle = style, singleLine = true)
        AgentLinkSheet.drawTextLabel("Message", TextStyle.label, color = PaperType.Faint)
        BasicTextField(text, { text = it }, field.heightIn(min = 120.dp), textStyle = style)
        AttachmentPicker.PrimaryButton("Send", {
            val bot = to.ifBlank { "mono" }
            sync.selectBot(bot)
            sync.getRiver(bot).send(text, sync)
            chatHost()
        }, enabled = text.isNotBlank())
    }
}
