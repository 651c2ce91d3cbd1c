package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.explore.ShortcutHelper
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

// The first commit's ScreenRenderer kind 1 draws StateHelpers.draw(ReactionBar, ReactionsParser, Float, Float,
// PageResult); no file holds these four, so they are written here from that call: a bar of quick reactions drawn for
// what a page (a river line) holds of reactions.

/** What the bar does: [onReact] takes the reaction tapped (the page's owner clears it when it is the one already set). */
class ReactionBar(val onReact: (String) -> Unit)

/** The quick reactions offered, read from their written list: separated by spaces or commas, blanks and repeats dropped. */
class ReactionsParser(list: String) {
    val reactions: List<String> = list.split(' ', ',').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
}

/** What a page holds of reactions: the user's own ([yours]) and the other side's ([theirs]), each null when unset. */
class PageResult(val yours: String?, val theirs: String?)

object StateHelpers {
    /**
     * The reactions bar: the other side's reaction, if any, then each of [parser]'s reactions as a chip, the user's
     * own shown as chosen; a tap hands the reaction to [bar]. [gap] is the room between chips and [padding] above and
     * below the bar, in dp (8 and 4 when null).
     */
    @JvmStatic
    @Composable
    fun draw(bar: ReactionBar, parser: ReactionsParser, gap: Float?, padding: Float?, page: PageResult) {
        Row(Modifier.padding(vertical = (padding ?: 4f).dp), horizontalArrangement = Arrangement.spacedBy((gap ?: 8f).dp)) {
            page.theirs?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.label, color = PaperType.Ink2, verbatim = true) }
            for (reaction in parser.reactions) {
                ShortcutHelper.drawSelectableLabel(reaction, reaction == page.yours) { bar.onReact(reaction) }
            }
        }
    }
}
