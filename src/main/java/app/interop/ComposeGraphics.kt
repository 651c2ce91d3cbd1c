package app.interop

import androidx.compose.ui.graphics.Color

/** Java-callable names for ui-graphics `Color` members (value class, mangled JVM names); colors are packed `Color` longs. */
object ComposeGraphics {
    @JvmStatic fun copy(color: Long, alpha: Float) = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    @JvmStatic fun getAlpha(color: Long) = Color(color.toULong()).alpha

    @JvmStatic fun getBlack() = Color.Black.value.toLong()

    @JvmStatic fun getWhite() = Color.White.value.toLong()

    @JvmStatic fun getTransparent() = Color.Transparent.value.toLong()

    /** `Color.box-impl`: the boxed `Color` object for a packed color (for `Color[]` and other object slots). */
    @JvmStatic @JvmName("box") fun box(color: Long): Color? = Color(color.toULong())
}
