package app.interop

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/** Java-callable names for foundation members that take `Dp`/`Color`/`Role` (mangled JVM names); colors are packed `Color` longs, `role` is a boxed `Role` or null. */
object ComposeFoundation {
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: Shape) = modifier.background(Color(color.toULong()), shape)

    @JvmStatic fun border(modifier: Modifier, width: Float, color: Long, shape: Shape) = modifier.border(width.dp, Color(color.toULong()), shape)

    /** The border call that leaves its shape out (the trailing int is the call's default mask): a rectangle. */
    @JvmStatic fun border(modifier: Modifier, width: Float, color: Long, mask: Int) = modifier.border(width.dp, Color(color.toULong()))

    @JvmStatic fun clickable(modifier: Modifier, enabled: Boolean, onClick: () -> Unit) = modifier.clickable(enabled = enabled, onClick = onClick)

    @JvmStatic fun clickable(
        modifier: Modifier, interactionSource: MutableInteractionSource?, indication: Indication?, enabled: Boolean,
        onClickLabel: String?, role: Any?, onClick: () -> Unit,
    ) = modifier.clickable(interactionSource, indication, enabled, onClickLabel, role as Role?, onClick)

    /** `Role(value)` boxed (0 Button, 1 Checkbox, 2 Switch, 3 RadioButton, 4 Tab, 5 Image, 6 DropdownList). */
    @JvmStatic fun role(value: Int): Any = when (value) { 1 -> Role.Checkbox; 2 -> Role.Switch; 3 -> Role.RadioButton; 4 -> Role.Tab; 5 -> Role.Image; 6 -> Role.DropdownList; else -> Role.Button }

    @JvmStatic fun RoundedCornerShape(size: Float) = androidx.compose.foundation.shape.RoundedCornerShape(size.dp)

    /** `RoundedCornerShape-a9UjIt4`: each corner its own radius in dp. */
    @JvmStatic fun RoundedCornerShape(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float) =
        androidx.compose.foundation.shape.RoundedCornerShape(topStart.dp, topEnd.dp, bottomEnd.dp, bottomStart.dp)
}
