@file:JvmName("AppUtilsKt")
@file:JvmMultifileClass

package app.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.ui.draw.drawBehind
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.files3.ButtonKind
import app.files3.PaperButton
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

/**
 * One row of a settings list: an optional [icon], the [label], an optional [hint] at the end and a
 * chevron. [divider] draws a hairline under the row.
 */
@Composable
fun SettingsRow(label: String, onClick: () -> Unit, modifier: Modifier? = null, icon: ButtonVariant? = null, hint: String? = null, divider: Boolean = false) {
    val scheme = LocalBookPaperScheme.current
    val rule = scheme.color(PaperType.Rule2)
    Row(
        (modifier ?: Modifier)
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable(role = Role.Button, onClick = onClick)
            .drawBehind { if (divider) drawLine(rule, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx()) }
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) AttachmentPicker.drawIndicator(icon, size = 18f, paper = PaperType.Ink2)
        AgentLinkSheet.drawTextLabel(label, TextStyle.Y1, Modifier.weight(1f), PaperType.Ink, maxLines = 1)
        if (hint != null) AgentLinkSheet.drawTextLabel(hint, TextStyle.caption, color = PaperType.Faint, maxLines = 1, verbatim = true)
        AttachmentPicker.drawIndicator(ButtonVariant.ChevronRight, size = 14f, paper = PaperType.Faint)
    }
}

/** A full-width primary button, as on the sign-in sheet. */
@Composable
fun drawWideButton(label: String, enabled: Boolean, onClick: () -> Unit) =
    PaperButton(ButtonKind.Primary, label, onClick, Modifier.fillMaxWidth(), 48.dp, dense = false, enabled = enabled)

/** [a] against [b], a null first (SortComparator's orders). */
/** [value] kept within [min]..[max]. */
fun coerceInInt(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

/** This value kept within [min]..[max]. */
fun Float.coerceInFloat(min: Float, max: Float): Float = coerceIn(min, max)

fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = compareValues(a, b)

/** A packed text unit: the unit [type] bits (e.g. 1L shl 32 for sp) with [value]'s float bits below them. */
fun packFloatBits(type: Long, value: Float): Long = type or (value.toRawBits().toLong() and 0xffffffffL)

/** Nib stroke [stroke] drawn across [modifier]'s area (its view box scaled to it) in [paper]'s ink, or in [tint]. */
@Composable
@JvmName("ThemedSurface")
fun ThemedSurface(modifier: Modifier, stroke: app.paint.NibStroke, paper: app.paint.PaperType, tint: androidx.compose.ui.graphics.Color? = null) {
    val scheme = app.paint.LocalBookPaperScheme.current
    val ink = tint ?: androidx.compose.ui.graphics.Color(scheme.colorFor(paper).toULong())
    androidx.compose.foundation.Canvas(modifier) {
        val box = stroke.viewBox
        fun at(packed: Long) = Offset(
            (Float.fromBits((packed shr 32).toInt()) - box.left) / box.width * size.width,
            (Float.fromBits(packed.toInt()) - box.top) / box.height * size.height,
        )
        val start = at(stroke.p0)
        val c1 = at(stroke.c1)
        val c2 = at(stroke.c2)
        val end = at(stroke.p1)
        val path = androidx.compose.ui.graphics.Path().apply { moveTo(start.x, start.y); cubicTo(c1.x, c1.y, c2.x, c2.y, end.x, end.y) }
        drawPath(path, ink, style = androidx.compose.ui.graphics.drawscope.Stroke(width = 2.dp.toPx()))
    }
}

/**
 * The call's action chip: a tap hands Unit to [onAction] (compiled shape, app.actions2.DispatchLambda: changed first,
 * composer last).
 */
fun CallAction(changed: Int, onAction: (Any?) -> Unit, modifier: Modifier, composer: androidx.compose.runtime.Composer) =
    app.office.compose(composer, changed) {
        Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) { AttachmentPicker.TextChip("Call", { onAction(Unit) }) }
    }

/** [stroke] drawn across [modifier]'s area in [paper]'s ink (the ink when null), or in [tint]: ScreenContent's stroke icon. */
@Composable
fun StrokeIcon(modifier: Modifier, stroke: app.paint.NibStroke, paper: app.paint.PaperType?, tint: androidx.compose.ui.graphics.Color?) =
    ThemedSurface(modifier, stroke, paper ?: app.paint.PaperType.Ink, tint)
