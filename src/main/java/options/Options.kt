package options

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** The option rows that app.actions2.ScreenContentLambda calls in compiled form; no file holds them, written from those calls. */
object Options {
    /**
     * One of a set of choices: a mark (filled when [selected]) beside [title] over [description]; a tap on the
     * row runs [onClick].
     */
    @JvmStatic
    fun choice(selected: Boolean, title: String, description: String, onClick: Function0<Any?>, composer: Composer, changed: Int) {
        val row: @Composable () -> Unit = { Choice(selected, title, description) { onClick.invoke() } }
        @Suppress("UNCHECKED_CAST")
        (row as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Choice(selected: Boolean, title: String, description: String, onClick: () -> Unit) {
        Row(
            Modifier.fillMaxWidth().selectable(selected, role = Role.RadioButton, onClick = onClick).padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            AgentLinkSheet.drawTextLabel(if (selected) "\u25C9" else "\u25CB", TextStyle.body, color = PaperType.Ink, verbatim = true)
            Column(Modifier.weight(1f)) {
                AgentLinkSheet.drawTextLabel(title, TextStyle.body.withWeight(500), color = PaperType.Ink)
                AgentLinkSheet.drawTextLabel(description, TextStyle.caption, color = PaperType.Ink2)
            }
        }
    }
}
