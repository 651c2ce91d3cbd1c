/*
 * Draws one rounded vertical bar per entry in heights into a Compose DrawScope. Bars whose
 * position fraction is at or below splitFraction use colorA, and the rest use colorB. Each bar's
 * height is its entry times the canvas height, with a minimum height. Bars are vertically centred
 * and spread across the width.
 */
package app.actions3;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import app.interop.ComposeGraphics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WaveformDrawer implements Function1 {
    public final float[] heights;
    public final float splitFraction;
    public final long colorA;
    public final long colorB;

    public WaveformDrawer(float[] heights, float splitFraction, long colorA, long colorB) {
        this.heights = heights;
        this.splitFraction = splitFraction;
        this.colorA = colorA;
        this.colorB = colorB;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope drawContext = (DrawScope) obj;
        float[] heights = this.heights;
        int length = heights.length;
        float barWidth = ComposeGraphics.toPx(drawContext, 2.5f);
        // The size is a packed long with width in the high 32 bits and height in the low 32 bits.
        float width = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32));
        float count = length;
        int gaps = length - 1;
        // Spreads the leftover width over length minus 1 gaps, dividing by 1 when there are fewer
        // than two bars. For example, width 100 with ten 2.5-wide bars gives (100 - 25) / 9, about
        // 8.33. The gap is clamped to at least 1, so many bars can run past the right edge.
        float gap = (width - (barWidth * count)) / (gaps < 1 ? 1 : gaps);
        if (gap < 1.0f) {
            gap = 1.0f;
        }
        for (int index = 0; index < length; index++) {
            float position = index;
            // index / count never reaches 1. With 10 bars and splitFraction 0.5, bars 0 to 5 get
            // colorA, because 5/10 is exactly 0.5.
            float fraction = position / count;
            // Entries are fractions of the canvas height; the height is read from the low 32 bits
            // of the size.
            float barHeight = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 4294967295L)) * heights[index];
            float minHeight = ComposeGraphics.toPx(drawContext, 4);
            if (barHeight < minHeight) {
                barHeight = minHeight;
            }
            float left = (barWidth + gap) * position;
            // Half the leftover height goes above the bar, which centres it vertically.
            float top = (Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 4294967295L)) - barHeight) / 2.0f;
            long color = fraction <= this.splitFraction ? this.colorA : this.colorB;
            // Two floats packed into one long: first value in the high bits, second in the low bits.
            long topLeft = ((long) Float.floatToRawIntBits(left) << 32) | (Float.floatToRawIntBits(top) & 4294967295L);
            // Width goes in the high bits and height in the low bits, the same layout as the
            // canvas size.
            long size = (Float.floatToRawIntBits(barHeight) & 4294967295L) | ((long) Float.floatToRawIntBits(barWidth) << 32);
            float radius = barWidth / 2.0f;
            // The corner radius is half the bar width on both axes, which gives each bar fully
            // rounded ends.
            ComposeGraphics.drawRoundRect(drawContext, color, topLeft, size,
                    ((long) Float.floatToRawIntBits(radius) << 32) | (Float.floatToRawIntBits(radius) & 4294967295L), null, 240);
        }
        return Unit.INSTANCE;
    }
}
