package app.interop

import androidx.compose.foundation.gestures.detectTransformGestures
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
    @JvmStatic fun intSizePacked(size: Any): Long = (size as androidx.compose.ui.unit.IntSize).let { packInts(it.width, it.height) }

    /** `Offset.unbox-impl`: the packed value (x's float bits high, y's low) of an Offset that a lambda gets boxed. */
    @JvmStatic fun offsetPacked(offset: Any): Long = (offset as Offset).let { packFloats(it.x, it.y) }

    /** `PointerEventKt.positionChange`: how far [change] moved since the last event, packed as [offsetPacked] packs it. */
    @JvmStatic fun positionChange(change: androidx.compose.ui.input.pointer.PointerInputChange): Long = offsetPacked(change.position - change.previousPosition)

    /** `GraphicsLayerScope.setTransformOrigin-__ExpYCQ`: the layer's pivot at fractions [x], [y] of its size. */
    @JvmStatic fun setTransformOrigin(scope: androidx.compose.ui.graphics.GraphicsLayerScope, x: Float, y: Float) {
        scope.transformOrigin = androidx.compose.ui.graphics.TransformOrigin(x, y)
    }

    /** `Offset.box-impl(long)`: the boxed Offset of a packed x and y. */
    @JvmStatic fun offset(packed: Long): Any = Offset(hi(packed), lo(packed))

    /** `detectTransformGestures$default` (panZoomLock off): [onGesture] gets each centroid, pan (boxed Offsets), zoom and rotation. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun detectTransformGestures(scope: androidx.compose.ui.input.pointer.PointerInputScope, onGesture: kotlin.jvm.functions.Function4<*, *, *, *, *>) =
        scope.detectTransformGestures(onGesture = onGesture as (Offset, Offset, Float, Float) -> Unit)

    /** `Offset.times-tuRUvjQ`: a packed Offset with both coordinates times [factor]. */
    @JvmStatic fun times(packed: Long, factor: Float): Long = packFloats(hi(packed) * factor, lo(packed) * factor)

    /**
     * `Offset.copy-dBAh8RU$default`: the packed Offset with one coordinate set to [value]; [mask] 1 keeps x (y becomes
     * [value]), 2 keeps y (x becomes [value]).
     */
    @JvmStatic fun copy(packed: Long, value: Float, mask: Int): Long =
        if (mask and 1 != 0) packFloats(hi(packed), value) else packFloats(value, lo(packed))

    /** Two floats packed as Compose packs an `Offset` or `Size`: [x]'s bits high, [y]'s low. */
    internal fun packFloats(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

    /** Two ints packed as Compose packs an `IntSize` or `IntOffset`: [x] high, [y] low. */
    internal fun packInts(x: Int, y: Int): Long = (x.toLong() shl 32) or (y.toLong() and 0xffffffffL)

    /** The high float of a value packed by [packFloats]. */
    internal fun hi(packed: Long) = Float.fromBits((packed ushr 32).toInt())

    /** The low float of a value packed by [packFloats]. */
    internal fun lo(packed: Long) = Float.fromBits(packed.toInt())
}
