package widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/**
 * UI-kit members that app.chat.ScreenContentLambda calls in compiled form (parameters, then the Composer, the
 * changed flags and the defaults mask). No file holds them; written from that call.
 */
object UiKit {
    /**
     * One persona in the persona picker: its [title], its [subtitle] under it, and a check when [selected];
     * a tap runs [onClick]. [modifier] and [icon] are passed null by the caller (defaults 4 and 8).
     */
    @JvmStatic
    fun personaOption(
        title: String, onClick: Function0<Any?>, modifier: Modifier?, icon: Any?, subtitle: String?, selected: Boolean,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        val m = if (defaults and 4 != 0 || modifier == null) Modifier else modifier
        val content: @Composable () -> Unit = { PersonaOption(title, { onClick.invoke() }, m, subtitle, selected) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun PersonaOption(title: String, onClick: () -> Unit, modifier: Modifier, subtitle: String?, selected: Boolean) {
        Row(
            modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                AgentLinkSheet.drawTextLabel(title, TextStyle.heading)
                if (subtitle != null) AgentLinkSheet.drawTextLabel(subtitle, TextStyle.body, color = PaperType.Ink2)
            }
            if (selected) AgentLinkSheet.drawTextLabel("✓", TextStyle.heading, verbatim = true)
        }
    }
}
