package app.interop

import androidx.compose.ui.graphics.Color

/** Java-callable names for ui-graphics `Color` members (value class, mangled JVM names); colors are packed `Color` longs. */
object ComposeGraphics {
    @JvmStatic fun copy(color: Long, alpha: Float) = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
