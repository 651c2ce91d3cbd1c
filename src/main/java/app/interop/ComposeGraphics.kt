package app.interop

import androidx.compose.ui.graphics.asImageBitmap

import androidx.compose.ui.draw.shadow
import app.interop.Geometry.hi
import app.interop.Geometry.lo
import app.interop.Geometry.packFloats
import app.interop.Geometry.packInts
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/** Java-callable names for ui-graphics `Color` members (value class, mangled JVM names); colors are packed `Color` longs. */
object ComposeGraphics {
    @JvmStatic fun copy(color: Long, alpha: Float) = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    @JvmStatic fun getAlpha(color: Long) = Color(color.toULong()).alpha

    @JvmStatic fun getBlack() = Color.Black.value.toLong()

    @JvmStatic fun getWhite() = Color.White.value.toLong()

    @JvmStatic fun getTransparent() = Color.Transparent.value.toLong()

    /** `Color.box-impl`: the boxed `Color` object for a packed color (for `Color[]` and other object slots). */
    @JvmStatic @JvmName("box") fun box(color: Long): Color? = Color(color.toULong())

    /** `DrawScope.getSize-NH-jbRc`: the drawing area as a packed `Size` (width's float bits high, height's low). */
    @JvmStatic fun getSize(scope: DrawScope): Long = scope.size.let { packFloats(it.width, it.height) }

    /** `Density.toPx-0680j_4`: [dp] in pixels. */
    @JvmStatic fun toPx(density: Density, dp: Float): Float = with(density) { dp.dp.toPx() }

    @JvmStatic fun bitmapPainter(bitmap: android.graphics.Bitmap) =
        androidx.compose.ui.graphics.painter.BitmapPainter(bitmap.asImageBitmap())

    /** `DrawScope.drawRoundRect-u-Aw8rs$default` with a packed color, top-left, size and corner radius ([style] null is a fill). */
    @JvmStatic fun drawRoundRect(scope: DrawScope, color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle?, mask: Int) {
        // The mask's bits 1 and 2 ask for the defaults: from the top-left corner, over the rest of the area.
        val origin = if (mask and 2 != 0) Offset.Zero else Offset(hi(topLeft), lo(topLeft))
        val area = if (mask and 4 != 0) Size(scope.size.width - origin.x, scope.size.height - origin.y) else Size(hi(size), lo(size))
        scope.drawRoundRect(Color(color.toULong()), origin, area, CornerRadius(hi(cornerRadius), lo(cornerRadius)), style = style ?: Fill)
    }

    /** `DrawScope.drawLine-NGM6Ib0$default`: a line of [strokeWidth] from [start] to [end] (packed offsets). */
    @JvmStatic fun drawLine(scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float, mask: Int) =
        scope.drawLine(Color(color.toULong()), Offset(hi(start), lo(start)), Offset(hi(end), lo(end)), strokeWidth)

    /** `DrawScope.drawPath-LG529CI$default`: [path] in [color], filled or as [style] says. */
    @JvmStatic fun drawPath(scope: DrawScope, path: Path, color: Long, style: DrawStyle?, mask: Int) =
        scope.drawPath(path, Color(color.toULong()), style = style ?: Fill)

    /** `DrawScope.drawPath-GBMwjPU$default`: [path] painted with [brush] ([alpha] 0 as the default, full), filled or as [style] says. */
    @JvmStatic fun drawPath(scope: DrawScope, path: Path, brush: Brush, alpha: Float, style: DrawStyle?, mask: Int) =
        scope.drawPath(path, brush, alpha = if (mask and 4 != 0) 1f else alpha, style = style ?: Fill)

    /** `DrawScope.drawCircle-VaOC9Bg$default`: a dot of [radius] at [center] (a packed offset). */
    @JvmStatic fun drawCircle(scope: DrawScope, color: Long, radius: Float, center: Long, style: DrawStyle?, mask: Int) =
        // The mask's bits 1 and 2 ask for the defaults: half the area's smaller side, at its centre.
        scope.drawCircle(
            Color(color.toULong()), if (mask and 2 != 0) scope.size.minDimension / 2 else radius,
            if (mask and 4 != 0) scope.center else Offset(hi(center), lo(center)), style = style ?: Fill,
        )

    /** `DrawScope.drawCircle-V9BoPsw`: a circle of [radius] at [center] (a packed offset) painted with [brush]. */
    @JvmStatic fun drawCircle(scope: DrawScope, brush: Brush, radius: Float, center: Long, style: DrawStyle?) =
        scope.drawCircle(brush, radius, Offset(hi(center), lo(center)), style = style ?: Fill)

    /** `DrawScope.getCenter-F1C5BW0`: the drawing area's centre as a packed offset. */
    @JvmStatic fun getCenter(scope: DrawScope): Long = scope.center.let { packFloats(it.x, it.y) }

    /** `CacheDrawScope.getSize-NH-jbRc`: the cached area as a packed `Size`. */
    @JvmStatic fun getSize(scope: androidx.compose.ui.draw.CacheDrawScope): Long = scope.size.let { packFloats(it.width, it.height) }

    /** `ColorFilter.Companion.tint-xETnrds`: a tint of [color] by blend mode value [blendMode] (5 is SrcIn). */
    @JvmStatic fun tint(color: Long, blendMode: Int): androidx.compose.ui.graphics.ColorFilter =
        androidx.compose.ui.graphics.ColorFilter.tint(Color(color.toULong()), blendModes.getOrElse(blendMode) { androidx.compose.ui.graphics.BlendMode.SrcIn })

    private val blendModes = androidx.compose.ui.graphics.BlendMode.run {
        listOf(Clear, Src, Dst, SrcOver, DstOver, SrcIn, DstIn, SrcOut, DstOut, SrcAtop, DstAtop, Xor, Plus, Modulate, Screen)
    }

    /** `Stroke`'s constructor: [cap] and [join] as their values (0 butt/miter, 1 round, 2 square/bevel). */
    @JvmStatic fun stroke(width: Float, miter: Float, cap: Int, join: Int, effect: PathEffect?, mask: Int) = Stroke(
        width, if (mask and 2 != 0) Stroke.DefaultMiter else miter,
        when (cap) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt },
        when (join) { 1 -> StrokeJoin.Round; 2 -> StrokeJoin.Bevel; else -> StrokeJoin.Miter }, effect,
    )

    /** `new SolidColor(Color)`: a brush of one packed color (the constructor's JVM name is mangled). */
    @JvmStatic fun solidColor(color: Long) = androidx.compose.ui.graphics.SolidColor(Color(color.toULong()))

    /** `DrawScope.drawRect-n-J9OG0$default`: a rect of [size] at [topLeft] (packed), filled or as [style] says. */
    @JvmStatic fun drawRect(scope: DrawScope, color: Long, topLeft: Long, size: Long, style: DrawStyle?, mask: Int) =
        scope.drawRect(Color(color.toULong()), Offset(hi(topLeft), lo(topLeft)), Size(hi(size), lo(size)), style = style ?: Fill)

    /** `DrawContext.getSize-NH-jbRc`: the context's drawing area, packed as [getSize] packs it. */
    @JvmStatic fun getSize(context: DrawContext): Long = context.size.let { packFloats(it.width, it.height) }

    /** `Size.getMinDimension-impl`: the smaller side of a packed size. */
    @JvmStatic fun minDimension(size: Long): Float = minOf(hi(size), lo(size))

    /** `DrawTransform.scale-0AR0LA0`: scales by [sx], [sy] about [pivot] (a packed offset). */
    @JvmStatic fun scale(transform: DrawTransform, sx: Float, sy: Float, pivot: Long) = transform.scale(sx, sy, Offset(hi(pivot), lo(pivot)))

    /** The end of a `withTransform`: the canvas restored and the context's size set back to [size] (packed). */
    @JvmStatic fun restore(context: DrawContext, size: Long) {
        context.canvas.restore()
        context.size = Size(hi(size), lo(size))
    }

    /** `Brush.Companion.linearGradient-mHitzGk$default`: [colors] from [start] to [end] (packed offsets). */
    @JvmStatic fun linearGradient(colors: List<Color>, start: Long, end: Long): Brush =
        Brush.linearGradient(colors, Offset(hi(start), lo(start)), Offset(hi(end), lo(end)))

    /** `DrawScope.drawRect-AsUm42w$default`: a rect of [size] at [topLeft] (packed) painted with [brush]. */
    @JvmStatic fun drawRect(scope: DrawScope, brush: Brush, topLeft: Long, size: Long, alpha: Float, style: DrawStyle?, mask: Int) =
        scope.drawRect(brush, Offset(hi(topLeft), lo(topLeft)), Size(hi(size), lo(size)), if (mask and 8 != 0) 1f else alpha, style ?: Fill)

    /** `Brush.Companion.verticalGradient-8A-3gB4$default`: a top-to-bottom gradient through the (fraction, boxed `Color`) [stops]. */
    @JvmStatic fun verticalGradient(stops: Array<Pair<Float, Color>>): Brush = Brush.verticalGradient(*stops)

    /** `DrawScope.drawRoundRect-ZuiqVtQ$default` with a [brush]: [topLeft] and [size] packed (a zero [size] with bit 4 of [mask] is the rest of the area past [topLeft]). */
    @JvmStatic fun drawRoundRect(scope: DrawScope, brush: Brush, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle?, mask: Int) {
        val whole = if (mask and 4 != 0) Size(scope.size.width - hi(topLeft), scope.size.height - lo(topLeft)) else Size(hi(size), lo(size))
        scope.drawRoundRect(brush, Offset(hi(topLeft), lo(topLeft)), whole, CornerRadius(hi(cornerRadius), lo(cornerRadius)), style = style ?: Fill)
    }

    /** `Modifier.shadow-s4CzXII`: a shadow of [elevation] dp under [shape], in the packed [ambient] and [spot] colors. */
    @JvmStatic fun shadow(modifier: androidx.compose.ui.Modifier, elevation: Float, shape: androidx.compose.ui.graphics.Shape, clip: Boolean, ambient: Long, spot: Long) =
        modifier.shadow(elevation.dp, shape, clip, Color(ambient.toULong()), Color(spot.toULong()))

    /** `Canvas.clipRect-N_I0leg` (intersect): later drawing stays inside [left]..[right], [top]..[bottom]. */
    @JvmStatic fun clipRect(canvas: androidx.compose.ui.graphics.Canvas, left: Float, top: Float, right: Float, bottom: Float) =
        canvas.clipRect(left, top, right, bottom)

    /** `LayoutCoordinates.getSize-YbymL2g`: the laid-out size as a packed `IntSize` (width high, height low). */
    @JvmStatic fun sizeOf(coordinates: androidx.compose.ui.layout.LayoutCoordinates): Long =
        coordinates.size.let { packInts(it.width, it.height) }

    /** `LayoutCoordinates.localToWindow-MK-Hz9U(Offset.Zero)`: the window position as a packed `Offset`. */
    @JvmStatic fun positionInWindow(coordinates: androidx.compose.ui.layout.LayoutCoordinates): Long =
        coordinates.localToWindow(Offset.Zero).let { packFloats(it.x, it.y) }

    /** `GraphicsLayerScope.setTransformOrigin-__ExYCQ(TransformOrigin(pivotX, pivotY))`. */
    @JvmStatic fun setTransformOrigin(layer: androidx.compose.ui.graphics.GraphicsLayerScope, pivotX: Float, pivotY: Float) {
        layer.transformOrigin = androidx.compose.ui.graphics.TransformOrigin(pivotX, pivotY)
    }
}
