@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle

/**
 * A picker of conversations (app.actions2.ComposeScreenLambda's default restarts it): [title] over [hint], then one
 * row for each conversation whose river the services hold ([sync], Mono's first), [selected] ticked; the bot of the
 * row tapped goes to [onPick].
 */
@Composable
fun conversationPicker(title: String, hint: String, selected: String, sync: SyncManager, onPick: (String) -> Unit, modifier: Modifier) {
    val bots = remember(sync) { (listOf("mono") + sync.botsFlow.value.map { it.slug }).distinct() }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        if (title.isNotBlank()) AgentLinkSheet.drawTextLabel(title, TextStyle.label, verbatim = true)
        if (hint.isNotBlank()) AgentLinkSheet.drawTextLabel(hint, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        for (bot in bots) {
            ListRow(if (bot == selected) ButtonVariant.Check else null, SyncManager.currentBotDisplayName(sync, bot), chevron = false, onClick = { onPick(bot) })
        }
    }
}
