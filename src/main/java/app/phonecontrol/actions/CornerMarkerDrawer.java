/*
 * Canvas draw callback that paints one rounded marker box, with size and position given as
 * fractions of the canvas. It clamps the box inside the canvas with a margin of 2 on each side. It
 * then draws a filled rounded rectangle and, over it, a 5-wide outline at the same place, both
 * with corner radius 14.
 */
package app.phonecontrol.actions;


import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import app.interop.ComposeGraphics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class CornerMarkerDrawer implements Function1 {
    /**
     * The width and height fractions set the box size. The x and y fractions set its top-left
     * corner.
     */
    public final float $widthFraction;
    public final float $heightFraction;
    public final float $xFraction;
    public final float $yFraction;

    public CornerMarkerDrawer(float f, float f2, float f3, float f4) {
        this.$widthFraction = f;
        this.$heightFraction = f2;
        this.$xFraction = f3;
        this.$yFraction = f4;
    }

    @Override
    public final Object invoke(Object o) {
        DrawScope $this$Canvas = (DrawScope) o;
        // The size is packed as two floats: width in the high 32 bits, height in the low 32 bits.
        float boxW = Float.intBitsToFloat((int) (ComposeGraphics.getSize($this$Canvas) >> 32)) * this.$widthFraction;
        // The width is capped at canvas width minus 4, leaving 2 on each side. Example: a canvas
        // 400 wide with fraction 1.2 gives 480, which is capped to 396.
        float maxW = Float.intBitsToFloat((int) (ComposeGraphics.getSize($this$Canvas) >> 32)) - 4.0f;
        if (boxW > maxW) {
            boxW = maxW;
        }
        float boxH = Float.intBitsToFloat((int) (ComposeGraphics.getSize($this$Canvas) & 0xffffffffL)) * this.$heightFraction;
        float maxH = Float.intBitsToFloat((int) (ComposeGraphics.getSize($this$Canvas) & 0xffffffffL)) - 4.0f;
        if (boxH > maxH) {
            boxH = maxH;
        }
        float rawLeft = Float.intBitsToFloat((int) (ComposeGraphics.getSize($this$Canvas) >> 32)) * this.$xFraction;
        float maxLeft = Float.intBitsToFloat((int) (ComposeGraphics.getSize($this$Canvas) >> 32)) - boxW - 2.0f;
        // The left edge is kept between 2 and width minus box minus 2. If that upper bound drops
        // below 2 it is raised to 2, since coerceIn throws when min exceeds max. Example: width
        // 400, box 100 and fraction 0.9 give 360, which is clamped to 298.
        float left = RangesKt.coerceIn(rawLeft, 2.0f, maxLeft < 2.0f ? 2.0f : maxLeft);
        float rawTop = Float.intBitsToFloat((int) (ComposeGraphics.getSize($this$Canvas) & 0xffffffffL)) * this.$yFraction;
        float maxTop = Float.intBitsToFloat((int) (ComposeGraphics.getSize($this$Canvas) & 0xffffffffL)) - boxH - 2.0f;
        float top = RangesKt.coerceIn(rawTop, 2.0f, maxTop < 2.0f ? 2.0f : maxTop);
        // Position, size and radius are each packed as two float bit patterns in one long, with
        // the first value in the high 32 bits, the same layout used when the size is decoded
        // above.
        ComposeGraphics.drawRoundRect($this$Canvas, ColorKt.Color(868506686),
                (long) Float.floatToRawIntBits(left) << 32 | Float.floatToRawIntBits(top) & 0xffffffffL,
                (long) Float.floatToRawIntBits(boxW) << 32 | Float.floatToRawIntBits(boxH) & 0xffffffffL,
                (long) Float.floatToRawIntBits(14.0f) << 32 | Float.floatToRawIntBits(14.0f) & 0xffffffffL, null, 240);
        // The outline is drawn second, so it sits on top of the fill.
        ComposeGraphics.drawRoundRect($this$Canvas, ColorKt.Color(4291058750L),
                (long) Float.floatToRawIntBits(left) << 32 | Float.floatToRawIntBits(top) & 0xffffffffL,
                (long) Float.floatToRawIntBits(boxW) << 32 | Float.floatToRawIntBits(boxH) & 0xffffffffL,
                (long) Float.floatToRawIntBits(14.0f) << 32 | Float.floatToRawIntBits(14.0f) & 0xffffffffL,
                ComposeGraphics.stroke(5.0f, 0.0f, 0, 0, null, 30), 224);
        return Unit.INSTANCE;
    }
}
