package layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** Where [slotLayout] puts its content in the space it takes. */
enum class LayoutSlot(val alignment: Alignment) { Start(Alignment.CenterStart), Center(Alignment.Center), End(Alignment.CenterEnd) }

/** The space [slotLayout] takes, [width] by [height] dp. */
class LayoutSpec(val width: Float, val height: Float)

/** What [slotLayout] shows while it has nothing to show: [text], faint. */
class LayoutPlaceholder(val text: String)

/**
 * A box of [spec]'s size that shows [content] at [slot] once there is something to show ([count] above 0), and
 * [placeholder]'s text there until then.
 */
@Composable
fun slotLayout(modifier: Modifier, slot: LayoutSlot, spec: LayoutSpec, count: Int, placeholder: LayoutPlaceholder, content: ComposableLambda) {
    Box(modifier.size(spec.width.dp, spec.height.dp), contentAlignment = slot.alignment) {
        if (count > 0) (content as (Composer, Int) -> Any?)(currentComposer, 0)
        else AgentLinkSheet.drawTextLabel(placeholder.text, TextStyle.caption, color = PaperType.Faint)
    }
}
