package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.Born
import app.chat.Choice
import app.chat.ChoiceAnswer
import app.chat.SyncManager
import app.chat.Wake
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.BookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

// The rows of RiverScreen's sections, in the compiled lazy-item form it hands to composableLambdaInstance.

/**
 * The river's choices ([kind] 1): the question and its options, a tap sends the option as picked; and its picks
 * ([kind] 0), the choices it brought that are no longer open: the question and what was picked, when known.
 */
class ChoiceItemContent(
    val items: List<Choice>,
    val scheme: BookPaperScheme,
    val focus: State<String?>,
    val sync: SyncManager,
    val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val row: @Composable () -> Unit = { Item(items[index]) }
        @Suppress("UNCHECKED_CAST")
        (row as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Item(choice: Choice) {
        val paper = if (focus.value == "choice:" + choice.choiceId) PaperType.Sheet else PaperType.Paper
        if (kind == 0) {
            val answer = choice.otherText?.takeIf { it.isNotBlank() }
                ?: choice.picked.mapNotNull { choice.options.getOrNull(it)?.label }.joinToString(", ").ifEmpty { null }
            Column(Modifier.fillMaxWidth().background(scheme.color(paper)).padding(vertical = 6.dp)) {
                AgentLinkSheet.drawTextLabel(choice.question, TextStyle.body, color = PaperType.Ink2, verbatim = true)
                answer?.let { AgentLinkSheet.drawTextLabel("\u203a " + it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
            }
            return
        }
        ChoiceCard(choice, sync, Modifier.background(scheme.color(paper)))
    }
}

/** The river's running follows ([kind] 0) and the rest of them ([kind] 1, faint): the title and what it is doing; a tap hands it to [onEvent]. */
class DockItemContent(
    val items: List<Wake>,
    val scheme: BookPaperScheme,
    val focus: State<String?>,
    val sync: SyncManager,
    val onEvent: (Any?) -> Unit,
    val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val row: @Composable () -> Unit = { Item(items[index]) }
        @Suppress("UNCHECKED_CAST")
        (row as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Item(wake: Wake) {
        val doing = wake.failed ?: wake.waitingOnMac?.let { "Waiting on $it" } ?: wake.doing
        Column(Modifier.fillMaxWidth().clickable { onEvent(wake) }.padding(vertical = 6.dp)) {
            AgentLinkSheet.drawTextLabel(wake.title, TextStyle.Y1, color = if (kind == 0) PaperType.Ink else PaperType.Faint, verbatim = true)
            doing?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = if (wake.failed != null) PaperType.Wet else PaperType.Faint, verbatim = true) }
        }
    }
}

/** The people the river brought: each name and what they call you; a tap opens their own page (SelfPage) through [onItemAction]. */
class SharedPeopleContent(
    val items: List<Born>,
    val sync: SyncManager,
    val scheme: BookPaperScheme,
    val focus: State<String?>,
    val onEvent: (Any?) -> Unit,
    val onItemAction: (Any?) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val row: @Composable () -> Unit = { Item(items[index]) }
        @Suppress("UNCHECKED_CAST")
        (row as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Item(born: Born) {
        Column(Modifier.fillMaxWidth().clickable { ActionLambda3(20, onItemAction, born).invoke() }.padding(vertical = 6.dp)) {
            AgentLinkSheet.drawTextLabel(born.name, TextStyle.Y1, color = PaperType.Ink, verbatim = true)
            AgentLinkSheet.drawTextLabel(born.callsYou, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        }
    }
}
