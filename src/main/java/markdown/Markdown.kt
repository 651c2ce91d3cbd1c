package markdown

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import app.paint.PaperType
import app.paint.TypeStyle
import app.ui.MarkdownRenderer
import app.ui.ViewMode

/**
 * MarkdownRenderer.MarkdownElement in the compiled call shape that app.actions2.ScreenContentLambda uses:
 * its thirteen parameters, the composer, two changed words and the defaults mask (bit n = parameter n left out).
 */
object Markdown {
    @JvmStatic
    fun render(
        content: String, style: TypeStyle?, color: PaperType?, mode: ViewMode?, subtitle: String?, revealCount: Int, textScale: Float,
        searchQuery: String?, onBlockPositioned: ((Int, LayoutCoordinates) -> Unit)?, onUrlClick: ((String) -> Unit)?,
        onWikiLinkClick: ((String) -> Unit)?, onLongPress: (() -> Unit)?, modifier: Modifier?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val body: @Composable () -> Unit = {
            MarkdownRenderer.MarkdownElement(
                content,
                if (given(1) && style != null) style else TypeStyle.body,
                if (given(2) && color != null) color else PaperType.Ink,
                if (given(3) && mode != null) mode else ViewMode.River,
                if (given(4)) subtitle else null,
                if (given(5)) revealCount else 0,
                if (given(6)) textScale else 1.0f,
                if (given(7)) searchQuery else null,
                if (given(8)) onBlockPositioned else null,
                if (given(9)) onUrlClick else null,
                if (given(10)) onWikiLinkClick else null,
                if (given(11)) onLongPress else null,
                if (given(12) && modifier != null) modifier else Modifier,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, 0)
    }
}
