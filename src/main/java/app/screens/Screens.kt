package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.model.Entry
import app.office.AgentLinkSheet
import app.office.OfficeItem
import app.paint.PaperType
import app.paint.TextStyle

/** Form parts in the compiled call shape app.actions2.ScreenLambda (types 10-13) uses. */
object Screens {
    /** A name to edit: each change goes to [onChange], the keyboard's Done hands the name to [onDone]. */
    @JvmStatic
    fun nameField(name: String, sync: SyncManager, onChange: (Any?) -> Unit, onDone: (Any?) -> Unit, modifier: Modifier, composer: Composer, changed: Int) =
        composed(composer) {
            BasicTextField(
                name, { onChange(it) }, modifier.fillMaxWidth().padding(vertical = 8.dp),
                textStyle = AgentLinkSheet.resolveStyle(TextStyle.input, PaperType.Ink).style,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onDone(name) }),
                singleLine = true,
            )
        }

    /** [title] over its [choices], the [selected] one marked. */
    @JvmStatic
    fun choiceList(title: String, choices: List<*>, selected: String, modifier: Modifier, composer: Composer, changed: Int) =
        composed(composer) {
            Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                AgentLinkSheet.drawTextLabel(title, TextStyle.label)
                for (choice in choices) {
                    val text = choice.toString()
                    AgentLinkSheet.drawTextLabel(if (text == selected) "✓ $text" else text, TextStyle.body, verbatim = true)
                }
            }
        }

    /** An office item as a card. */
    @JvmStatic
    fun officeCard(item: OfficeItem, sync: SyncManager, onChange: (Any?) -> Unit, modifier: Modifier, composer: Composer, changed: Int) =
        composed(composer) { AgentLinkSheet.drawTextLabel(item.toString(), TextStyle.body, modifier, verbatim = true) }

    /** An entry as a card. */
    @JvmStatic
    fun entryCard(entry: Entry, sync: SyncManager, onChange: (Any?) -> Unit, modifier: Modifier, composer: Composer, changed: Int) =
        composed(composer) { AgentLinkSheet.drawTextLabel(entry.toString(), TextStyle.body, modifier, verbatim = true) }

    @Suppress("UNCHECKED_CAST")
    private fun composed(composer: Composer, body: @Composable () -> Unit) {
        (body as (Composer, Int) -> Unit)(composer, 0)
    }
}
