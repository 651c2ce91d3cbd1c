/*
 * Draw callback that plots three values on one horizontal track inset 6dp from each side. It draws
 * a 1dp line across the vertical middle, a 3dp rounded bar from the first value to the second, and
 * a 4dp circle at the third. Positions are scaled between the smallest and largest of the three,
 * so the chart shows where the values fall relative to each other, not their absolute size.
 */
package app.shop;

import app.interop.ComposeGraphics;
import kotlin.ranges.RangesKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShopChartDrawer implements Function1 {
    public final long barColor;
    public final long firstValue;
    public final long labelColor;
    public final long secondValue;
    public final long thirdValue;
    public final long trackColor;

    public ShopChartDrawer(long firstValue, long secondValue, long thirdValue, long labelColor, long barColor, long trackColor) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.labelColor = labelColor;
        this.barColor = barColor;
        this.trackColor = trackColor;
    }

    @Override
    public final Object invoke(Object drawScope) {
        DrawScope scope = (DrawScope) drawScope;
        long second = this.secondValue;
        long third = this.thirdValue;
        long lowerPair = Math.min(second, third);
        long first = this.firstValue;
        // low is the smallest of the three values and span the distance to the largest; span is
        // floored at 1 so equal values do not divide by zero. Example: first 10, second 30, third
        // 20 give low 10 and span 20.
        float low = Math.min(first, lowerPair);
        float span = Math.max(first, Math.max(second, third)) - low;
        if (span < 1.0F) {
            span = 1.0F;
        }

        float inset = ComposeGraphics.toPx(scope, 6);
        // Track width is the canvas width, taken from the high 32 bits of the packed size, minus
        // both insets, floored at 1 for very narrow canvases.
        float trackWidth = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) >> 32)) - inset * 2.0F;
        if (trackWidth < 1.0F) {
            trackWidth = 1.0F;
        }

        float centerY = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) & 0xffffffffL)) / 2.0F;
        // Offsets and sizes are packed as two float bit patterns in one long (x high, y low).
        long lineStart = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL;
        // The guide line runs the full canvas width and ignores the inset.
        long lineEnd = (long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) >> 32))) << 32
                | Float.floatToRawIntBits(centerY) & 0xffffffffL;
        float lineWidth = ComposeGraphics.toPx(scope, 1);
        ComposeGraphics.drawLine(scope, this.labelColor, lineStart, lineEnd, lineWidth, 496);

        // On a 200px canvas with a 6px inset the track is 188px, so first 10 maps to 0/20*188+6 =
        // 6 and second 30 to 20/20*188+6 = 194.
        float barStart = (first - low) / span * trackWidth + inset;
        float barEnd = (second - low) / span * trackWidth + inset;
        float minBarEnd = ComposeGraphics.toPx(scope, 8) + barStart;
        // The bar is kept at least 8dp long, so a second value at or below the first still shows a
        // short bar starting at the first value.
        float end = barEnd < minBarEnd ? minBarEnd : barEnd;
        float barTop = centerY - ComposeGraphics.toPx(scope, (float) 1.5);
        long barTopLeft = (long) Float.floatToRawIntBits(barStart) << 32 | Float.floatToRawIntBits(barTop) & 0xffffffffL;
        float barWidth = end - barStart;
        float remaining = Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) >> 32)) - barStart;
        // The width is cut so the bar never runs past the canvas right edge, which the minimum
        // length above could otherwise cause.
        float clampedWidth = barWidth > remaining ? remaining : barWidth;
        float barHeight = ComposeGraphics.toPx(scope, 3);
        long barSize = (long) Float.floatToRawIntBits(clampedWidth) << 32 | Float.floatToRawIntBits(barHeight) & 0xffffffffL;
        float corner = 2;
        float cornerX = ComposeGraphics.toPx(scope, corner);
        float cornerY = ComposeGraphics.toPx(scope, corner);
        long cornerRadius = (long) Float.floatToRawIntBits(cornerX) << 32 | Float.floatToRawIntBits(cornerY) & 0xffffffffL;
        ComposeGraphics.drawRoundRect(scope, this.barColor, barTopLeft, barSize, cornerRadius, null, 240);

        // Third value 20 in the example maps to 10/20*188+6 = 100; clamping to the inset range
        // keeps the marker inside the track.
        float markerX = RangesKt.coerceIn((third - low) / span * trackWidth + inset, inset,
                Float.intBitsToFloat((int) (ComposeGraphics.getSize(scope) >> 32)) - inset);
        float markerRadius = ComposeGraphics.toPx(scope, 4);
        long markerCenter = (long) Float.floatToRawIntBits(markerX) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL;
        ComposeGraphics.drawCircle(scope, this.trackColor, markerRadius, markerCenter, null, 120);
        return Unit.INSTANCE;
    }
}
