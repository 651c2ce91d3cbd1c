package app.interop

import androidx.compose.ui.geometry.Offset

/** Java-callable bridge for androidx.compose.ui.geometry members whose JVM names are mangled. */
object Geometry {
    /** `Offset.toString-impl(long)`: the packed Offset as text. */
    @JvmStatic fun offsetToString(packed: Long): String = Offset(packed).toString()

    /** `IntOffset.box-impl(long)`: the boxed IntOffset of a packed x and y, as an offset lambda returns it. */
    @JvmStatic fun intOffset(packed: Long): Any = androidx.compose.ui.unit.IntOffset(packed)

    /** `Dp.equals-impl0(float, float)`: whether two dp values are the same. */
    @JvmStatic fun dpEquals(a: Float, b: Float): Boolean = androidx.compose.ui.unit.Dp(a) == androidx.compose.ui.unit.Dp(b)

    /** `Dp.toString-impl(float)`: a dp value as text ("12.0.dp"). */
    @JvmStatic fun dpToString(value: Float): String = androidx.compose.ui.unit.Dp(value).toString()

    /** `IntSize`'s packed value (width in the high 32 bits, height in the low 32), as an onSizeChanged lambda gets it boxed. */
    @JvmStatic fun intSizePacked(size: Any): Long = (size as androidx.compose.ui.unit.IntSize).let { (it.width.toLong() shl 32) or (it.height.toLong() and 0xffffffffL) }
}
