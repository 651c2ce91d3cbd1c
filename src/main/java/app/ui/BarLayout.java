package app.ui;

import app.interop.ComposeGraphics;
import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.collections.CollectionsKt;

/**
 * Draws one bar per count, bottom-aligned, with heights scaled against maxCount.
 */
public final class BarLayout implements Function1 {
    public final List counts;
    public final int maxCount;
    public final long activeColor;
    public final long idleColor;

    public BarLayout(List counts, int maxCount, long activeColor, long idleColor) {
        this.counts = counts;
        this.maxCount = maxCount;
        this.activeColor = activeColor;
        this.idleColor = idleColor;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope drawContext = (DrawScope) obj;
        drawContext.getClass();
        List list = this.counts;
        int barCount = list.size();
        // An empty list counts as one bar so the width split never divides by zero; the loop then
        // draws nothing.
        if (barCount < 1) {
            barCount = 1;
        }
        float gap = ComposeGraphics.toPx(drawContext, 4);
        // The packed draw size holds the width in the high 32 bits and the height in the low 32 bits
        float width = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32));
        // For example, width 100 with 4 bars and a gap of 4 gives (100 - 12) / 4 = 22 per bar.
        float fitWidth = (width - ((barCount - 1) * gap)) / barCount;
        // Bars are widened up to the floor value, so with many bars the total can exceed the
        // width.
        float barPx = fitWidth < ComposeGraphics.toPx(drawContext, 3) ? ComposeGraphics.toPx(drawContext, 3) : fitWidth;
        int i = 0;
        for (Object value : list) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            int intValue = ((Number) value).intValue();
            // Heights run from 12% to 100% of the area. For example, count 5 with maxCount 10
            // gives 0.5 * 0.88 + 0.12 = 0.56.
            float scaled = RangesKt.coerceIn((float) intValue / this.maxCount, 0.0f, 1.0f) * 0.88f;
            float drawHeight = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 0xffffffffL));
            float barHeight = (scaled + 0.12f) * drawHeight;
            float minHeight = ComposeGraphics.toPx(drawContext, 2);
            if (barHeight < minHeight) {
                barHeight = minHeight;
            }
            float barLeft = i * (barPx + gap);
            // Zero and negative counts use the idle colour; all positive counts share the active
            // colour.
            long color = intValue > 0 ? this.activeColor : this.idleColor;
            float barTop = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 0xffffffffL)) - barHeight;
            // A radius of half the bar width fully rounds the ends.
            float radius = barPx / 2.0f;
            // Offset, size and corner radius are each packed as two floats into one long
            long topLeft = (long) Float.floatToRawIntBits(barLeft) << 32 | Float.floatToRawIntBits(barTop) & 0xffffffffL;
            long barSize = (long) Float.floatToRawIntBits(barPx) << 32 | Float.floatToRawIntBits(barHeight) & 0xffffffffL;
            long cornerRadius = (long) Float.floatToRawIntBits(radius) << 32 | Float.floatToRawIntBits(radius) & 0xffffffffL;
            ComposeGraphics.drawRoundRect(drawContext, color, topLeft, barSize, cornerRadius, null, 240);
            i = i2;
        }
        return Unit.INSTANCE;
    }
}
