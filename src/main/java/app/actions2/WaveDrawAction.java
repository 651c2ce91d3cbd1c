/*
 * Draws a horizontal progress bar into a DrawScope as a draw-behind lambda. A solid rounded bar in
 * color fills the leading share, 1 - progress, of the width. Unless reverse is set, a second bar
 * in colorB covers part of it. Short dashes in highlight fill the trailing share, progress. All
 * geometry is read from the scope size on each call.
 */
package app.actions2;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import app.interop.ComposeGraphics;
import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WaveDrawAction implements Function1 {
    public final float progress;
    public final float spread;
    public final long color;
    public final boolean reverse;
    public final long colorB;
    public final long highlight;

    public WaveDrawAction(float progress, float spread, long color, boolean reverse, long colorB, long highlight) {
        this.progress = progress;
        this.spread = spread;
        this.color = color;
        this.reverse = reverse;
        this.colorB = colorB;
        this.highlight = highlight;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope drawBehind = (DrawScope) obj;
        drawBehind.getClass();
        float progress = this.progress;
        // A gap of toPx(3) separates the bar from the dashes, but only when there is a trailing
        // part; at progress 0 the bar takes the whole width.
        float inset = progress > 0.0f ? ComposeGraphics.toPx(drawBehind, 3) : 0.0f;
        // With a width of 300, an inset of 9 and progress 0.25, the lead is 291 * 0.75 = 218.25
        // and the trail is 291 * 0.25 = 72.75.
        float leadWidth = (Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawBehind) >> 32)) - inset) * (1.0f - progress);
        float trailWidth = (Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawBehind) >> 32)) - inset) * progress;
        // fadeWidth is spread divided by the lead share and clamped to 0..1. The share is floored
        // at 1.0E-4 so the division never uses zero near full progress. Spread 0.3 at progress
        // 0.25 gives 0.4, so the colorB bar spans 218.25 * 0.4 = 87.3.
        float fadeWidth = progress < 1.0f ? RangesKt.coerceIn(this.spread / (1.0f - progress < 1.0E-4f ? 1.0E-4f : 1.0f - progress), 0.0f, 1.0f) : 1.0f;
        float height = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawBehind) & 4294967295L));
        // Offsets, sizes and corner radii are two floats packed into one long.
        long size = (((long) Float.floatToRawIntBits(leadWidth)) << 32) | (Float.floatToRawIntBits(height) & 4294967295L);
        float radius = ComposeGraphics.toPx(drawBehind, 2);
        long intBits = Float.floatToRawIntBits(radius);
        long cornerRadius = (intBits << 32) | (Float.floatToRawIntBits(radius) & 4294967295L);
        long color = this.color;
        boolean reverse = this.reverse;
        ComposeGraphics.drawRoundRect(drawBehind, color, 0L, size, cornerRadius, null, 240);
        if (!reverse) {
            float fadeHeight = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawBehind) & 4294967295L));
            ComposeGraphics.drawRoundRect(drawBehind, this.colorB, 0L, (((long) Float.floatToRawIntBits(leadWidth * fadeWidth)) << 32) | (Float.floatToRawIntBits(fadeHeight) & 4294967295L), (((long) Float.floatToRawIntBits(ComposeGraphics.toPx(drawBehind, 2))) << 32) | (Float.floatToRawIntBits(ComposeGraphics.toPx(drawBehind, 2)) & 4294967295L), null, 240);
        }
        if (progress > 0.0f) {
            float start = leadWidth + inset;
            float end = start + trailWidth;
            float dashWidth = ComposeGraphics.toPx(drawBehind, 5);
            float dashStep = ComposeGraphics.toPx(drawBehind, 8);
            long fraction = this.highlight;
            // Reverse mode skips the colorB bar and draws the dashes with
            // ComposeGraphics.copy(highlight, 0.4f) instead of highlight itself.
            if (reverse) {
                fraction = ComposeGraphics.copy(fraction, 0.4f);
            }
            // Dashes of width toPx(5) start every toPx(8) from the end of the gap. The last dash
            // is cut to end - x, so no dash runs past end, which equals the full width.
            for (float x = start; x < end; x += dashStep) {
                float min = Math.min(dashWidth, end - x);
                float intBits2 = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawBehind) & 4294967295L));
                ComposeGraphics.drawRoundRect(drawBehind, fraction, (((long) Float.floatToRawIntBits(x)) << 32) | (Float.floatToRawIntBits(0.0f) & 4294967295L), (Float.floatToRawIntBits(intBits2) & 4294967295L) | (((long) Float.floatToRawIntBits(min)) << 32), (((long) Float.floatToRawIntBits(ComposeGraphics.toPx(drawBehind, 1))) << 32) | (Float.floatToRawIntBits(ComposeGraphics.toPx(drawBehind, 1)) & 4294967295L), null, 240);
            }
        }
        return Unit.INSTANCE;
    }
}
