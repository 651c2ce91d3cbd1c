package app.compose.widget

import android.view.HapticFeedbackConstants
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.components.InkIconButton
import app.paint.AppIcon
import app.paint.LocalAppColors
import java.io.Reader
import java.io.StringWriter

fun readText(reader: Reader): String {
    val sb = StringWriter()
    val buf = CharArray(8192)
    var len: Int
    // read returns -1 only at end of input. A zero-length read just loops again. The reader is not
    // closed here.
    while (reader.read(buf).also { len = it } >= 0) sb.write(buf, 0, len)
    return sb.toString()
}

@JvmField @Volatile var cacheTag: String? = null

@Composable
fun alertDialog(
    title: String, message: String, confirmLabel: String,
    cancelLabel: String = "Cancel", dismissable: Boolean = true, dismissOnClickOutside: Boolean = false, dismissOnBack: Boolean = false,
    onConfirm: () -> Unit, onDismiss: () -> Unit,
) {
    val colors = LocalAppColors.current
    val view = LocalView.current
    // Starting at 0 keeps the first frame fully transparent. The effect keyed on Unit animates
    // once each time the dialog enters composition.
    val dialogScale = remember { Animatable(0f) }
    LaunchedEffect(Unit) { dialogScale.animateTo(1f) }
    val cornerRadius = 24.dp
    val cornerShape = RoundedCornerShape(cornerRadius)
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        // Back presses are swallowed unless the caller allows dismissing that way.
        BackHandler(enabled = !dismissOnBack) {}
        val textColor = if (colors.isDark) Color.White else Color.Black
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = dialogScale.value }
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = dismissOnClickOutside,
                    onClick = onDismiss,
                ),
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .graphicsLayer {
                        // This runs 0.92 at start, 0.96 halfway and 1.0 when settled, so the card
                        // grows in while the scrim fades.
                        scaleX = 0.92f + 0.08f * dialogScale.value
                        scaleY = 0.92f + 0.08f * dialogScale.value
                    }
                    .clip(cornerShape)
                    .background(colors.surface)
                    .border(0.5.dp, colors.outline, cornerShape)
                    // Keeps taps on the card from reaching the scrim behind it.
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                    .padding(24.dp),
            ) {
                BasicText(title, style = TextStyle(color = textColor, fontSize = 18.sp, fontWeight = FontWeight.SemiBold))
                Spacer(Modifier.height(8.dp))
                BasicText(message, style = TextStyle(color = textColor.copy(alpha = 0.7f), fontSize = 14.sp, lineHeight = 20.sp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                ) {
                    // This flag only hides the cancel label. Back and outside taps have their own
                    // flags.
                    if (dismissable) {
                        BasicText(
                            cancelLabel,
                            style = TextStyle(color = textColor.copy(alpha = 0.7f), fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
                            modifier = Modifier.clickable(onClick = onDismiss).padding(8.dp),
                        )
                    }
                    BasicText(
                        confirmLabel,
                        style = TextStyle(color = textColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
                        modifier = Modifier
                            .clickable { view.performHapticFeedback(HapticFeedbackConstants.CONFIRM); onConfirm() }
                            .padding(8.dp),
                    )
                }
            }
        }
    }
}

/**
 * The high 32 bits hold the width's float bits and the low 32 the height's. Each is rounded to a
 * whole number and stored back as an integer, not float bits. For example, 10.6f and 3.4f become
 * (11 shl 32) or 3.
 */
fun roundPackedSize(packed: Long): Long {
    val w = Math.round(java.lang.Float.intBitsToFloat((packed shr 32).toInt())).toLong()
    val h = Math.round(java.lang.Float.intBitsToFloat((packed and 0xFFFFFFFFL).toInt())).toLong()
    // Masking the height keeps a negative value from sign-extending over the width bits.
    return (w shl 32) or (h and 0xFFFFFFFFL)
}

@Composable
fun tripleSlotRow(
    topInset: Dp,
    modifier: Modifier = Modifier,
    leftSlot: (@Composable () -> Unit)? = null,
    centerSlot: (@Composable () -> Unit)? = null,
    rightSlot: (@Composable () -> Unit)? = null,
) {
    // All slots share one Box. The centre slot is centred on the full width whatever the side
    // slots hold, so wide side content can overlap it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = topInset + 6.dp, end = 16.dp)
            .defaultMinSize(minHeight = 44.dp),
    ) {
        // Left slot
        if (leftSlot != null) {
            Box(modifier = Modifier.align(Alignment.CenterStart)) {
                leftSlot()
            }
        }

        // Center slot
        if (centerSlot != null) {
            Box(modifier = Modifier.align(Alignment.Center)) {
                centerSlot()
            }
        }

        // Right slot
        if (rightSlot != null) {
            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                rightSlot()
            }
        }
    }
}

// Scrolls by the given delta and returns how much of it was consumed.
suspend fun awaitFloat(source: ScrollableState, awaitMode: Float): Float {
    var consumed = 0f
    // scrollBy is only reachable inside a ScrollScope. At Default priority, a mutation of higher
    // priority such as user input cancels this one.
    source.scroll(MutatePriority.Default) {
        consumed = scrollBy(awaitMode)
    }
    // This can be smaller than the request when the content reaches an edge.
    return consumed
}

@Composable
fun InkStatusIcon(
    icon: AppIcon,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 42.dp,
    iconSize: Dp = 18.dp,
    selected: Boolean = false,
) {
    InkIconButton(icon, contentDescription, onClick, Modifier, size, iconSize, selected = selected)
}

@Composable
fun PillRow(
    modifier: Modifier = Modifier,
    compact: Boolean,
    onClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,
) {
    val colors = LocalAppColors.current
    val pillHeight = if (compact) 38.dp else 42.dp
    val background = colors.surface
    val borderColor = colors.outline
    val highlight = colors.highlight
    // Placed first, the click modifier wraps the shadow, clip and fill, so the bounce scales the
    // whole pill.
    val clickModifier = if (onClick != null) Modifier.bounceClickable(scale = 0.96f, onClick = onClick) else Modifier
    Row(
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = clickModifier
            .height(pillHeight)
            .shadow(
                elevation = if (!colors.isDark) 4.dp else 6.dp,
                shape = CircleShape,
                clip = false,
                ambientColor = Color.Black.copy(alpha = if (colors.isDark) 0.35f else 0.08f),
                spotColor = Color.Black.copy(alpha = if (colors.isDark) 0.38f else 0.1f),
            )
            .clip(CircleShape)
            .background(background)
            .border(0.5.dp, borderColor, CircleShape)
            .drawBehind { drawRect(highlight, size = Size(size.width, 1.dp.toPx())) }
            .padding(horizontal = if (compact) 14.dp else 16.dp),
        content = content,
    )
}

@Composable
fun HairlineDivider(modifier: Modifier = Modifier) {
    val colors = LocalAppColors.current
    Box(modifier.fillMaxWidth().height(0.5.dp).background(colors.divider))
}
