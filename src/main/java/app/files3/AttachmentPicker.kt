package app.files3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import app.paint.ButtonVariant
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

/**
 * The app's buttons and chips. A button is one line of label in a rounded box: [ButtonKind.Primary]
 * in ink with paper-coloured text, [ButtonKind.Secondary] outlined, [ButtonKind.Ghost] text only.
 * A [height] of 0 (or unspecified) gives the standard 44 (36 when [dense]); a busy button shows an
 * ellipsis and takes no taps.
 */
object AttachmentPicker {

    @JvmStatic
    @Composable
    fun PrimaryButton(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        PaperButton(ButtonKind.Primary, label, onClick, modifier ?: Modifier, height.dp, dense, enabled)

    @JvmStatic
    @Composable
    fun SecondaryButton(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        PaperButton(ButtonKind.Secondary, label, onClick, modifier ?: Modifier, height.dp, dense, enabled)

    /** The secondary button as the sheets' paired rows call it. */
    @JvmStatic
    @Composable
    fun TextChip(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        PaperButton(ButtonKind.Secondary, label, onClick, modifier ?: Modifier, height.dp, dense, enabled)

    /** The primary button as the sheets' paired rows call it. */
    @JvmStatic
    @Composable
    fun tappableLabel(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        PaperButton(ButtonKind.Primary, label, onClick, modifier ?: Modifier, height.dp, dense, enabled)

    /**
     * An icon: a [ButtonVariant] (or a glyph string) drawn [size] dp square in [paper]'s ink, or in
     * [tint] (a Compose Color) when given; [mirrored] flips it left to right.
     */
    @JvmStatic
    @Composable
    fun drawIndicator(glyph: Any, modifier: Modifier? = null, size: Float = 24f, paper: PaperType? = PaperType.Ink, tint: Any? = null, mirrored: Boolean = false) {
        val scheme = LocalBookPaperScheme.current
        val color = tint as? Color ?: scheme.color(paper ?: PaperType.Ink)
        Spacer((modifier ?: Modifier).size(size.dp).drawBehind { drawGlyph(glyph, color, mirrored) })
    }

    @JvmStatic
    @Composable
    fun icon(glyph: Any, modifier: Modifier? = null, size: Float = 24f, paper: PaperType? = PaperType.Ink, tint: Any? = null, mirrored: Boolean = false) =
        drawIndicator(glyph, modifier, size, paper, tint, mirrored)

    @JvmStatic
    @Composable
    fun drawIcon(glyph: Any, modifier: Modifier? = null, size: Float = 24f, paper: PaperType? = PaperType.Ink, tint: Any? = null, mirrored: Boolean = false) =
        drawIndicator(glyph, modifier, size, paper, tint, mirrored)

    /** A filter chip: ink when [selected], outlined otherwise. */
    @JvmStatic
    @Composable
    fun showSelectableChip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier?) {
        val scheme = LocalBookPaperScheme.current
        val shape = RoundedCornerShape(50)
        val base = (modifier ?: Modifier).clip(shape)
        val box = if (selected) base.background(scheme.color(PaperType.Ink), shape)
        else base.border(1.dp, scheme.color(PaperType.Rule2), shape)
        Box(box.clickable(role = Role.Tab, onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp)) {
            AgentLinkSheet.drawTextLabel(label, TextStyle.label, color = if (selected) PaperType.Paper else PaperType.Ink2, maxLines = 1)
        }
    }
}

/**
 * Draws [glyph] over the whole draw area: a ButtonVariant's 24-unit path scaled to fit, stroked
 * (Talk, MoreHoriz, Play and Pause filled); any other glyph as a centred upright line.
 */
fun DrawScope.drawGlyph(glyph: Any, color: Color, mirrored: Boolean = false) {
    if (glyph !is ButtonVariant) {
        drawLine(color, Offset(size.width / 2, 0f), Offset(size.width / 2, size.height), 1.2.dp.toPx())
        return
    }
    val scale = size.minDimension / 24f
    withTransform({
        if (mirrored) scale(-1f, 1f, center)
        translate((size.width - 24f * scale) / 2, (size.height - 24f * scale) / 2)
        scale(scale, scale, Offset.Zero)
    }) {
        val path = glyph.iconPath()
        val filled = glyph == ButtonVariant.Talk || glyph == ButtonVariant.MoreHoriz || glyph == ButtonVariant.Play || glyph == ButtonVariant.Pause
        if (filled) drawPath(path, color)
        else drawPath(path, color, style = Stroke(width = 1.5f, cap = StrokeCap.Round, join = StrokeJoin.Round))
    }
}

enum class ButtonKind { Primary, Secondary, Ghost }

/** One button of [kind]; see [AttachmentPicker]. */
@Composable
fun PaperButton(kind: ButtonKind, label: String, onClick: () -> Unit, modifier: Modifier, height: Dp, dense: Boolean, enabled: Boolean, busy: Boolean = false) {
    val scheme = LocalBookPaperScheme.current
    val shape = RoundedCornerShape(12.dp)
    val minHeight = if (height == Dp.Unspecified || height.value <= 0f) (if (dense) 36.dp else 44.dp) else height
    var box = modifier.defaultMinSize(minHeight = minHeight).clip(shape)
    box = when (kind) {
        ButtonKind.Primary -> box.background(scheme.color(PaperType.Ink), shape)
        ButtonKind.Secondary -> box.border(1.dp, scheme.color(PaperType.Rule2), shape)
        ButtonKind.Ghost -> box
    }
    val live = enabled && !busy
    Box(
        box.clickable(enabled = live, role = Role.Button, onClick = onClick)
            .alpha(if (enabled) 1f else 0.4f)
            .padding(horizontal = if (dense) 12.dp else 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        AgentLinkSheet.drawTextLabel(
            if (busy) "\u2026" else label,
            TextStyle.label,
            color = if (kind == ButtonKind.Primary) PaperType.Paper else PaperType.Ink,
            tint = null as Color?,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            verbatim = busy,
        )
    }
}
