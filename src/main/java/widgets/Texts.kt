package widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.Modifier
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** The text composable (AgentLinkSheet.drawTextLabel) under the name the membership screens use. */
object Texts {
    @Composable
    fun text(text: String, style: TextStyle, modifier: Modifier = Modifier, color: PaperType? = PaperType.Ink, maxLines: Int = Int.MAX_VALUE, verbatim: Boolean = false) =
        AgentLinkSheet.drawTextLabel(text, style, modifier, color, maxLines = maxLines, verbatim = verbatim)

    /** The same text in the compiled call shape (AgentLinkSheet.drawTextLabelJava) that app.actions2.ScreenContentLambda uses. */
    @JvmStatic
    @JvmName("textCompiled")
    fun text(
        text: String, style: TextStyle, modifier: Modifier?, color: PaperType?, tint: Color?, maxLines: Int, overflow: Int,
        textAlign: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, verbatim: Boolean, minLines: Int?,
        composer: Composer, changed: Int, defaults: Int,
    ) = AgentLinkSheet.drawTextLabelJava(text, style, modifier, color, tint, maxLines, overflow, textAlign, onTextLayout, verbatim, minLines, composer, changed, defaults)
}
