/*
 * Draws a seven-slot bar chart into a DrawScope from a list of fractions. Slot i reads `values[i]`
 * and turns it into a bottom-aligned rounded bar. A bar's height comes from its value, with a
 * floor. Its colour comes from whether it is the highlighted last slot and whether its value is
 * positive.
 */
package app.ui;

import app.interop.ComposeGraphics;
import kotlin.ranges.RangesKt;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.collections.CollectionsKt;

public final class BarChart implements Function1 {
    public final List values;
    public final boolean highlightLast;
    public final long highlight;
    public final long filled;
    public final long empty;

    public BarChart(List list, boolean z, long j, long j2, long j3) {
        this.values = list;
        this.highlightLast = z;
        this.highlight = j;
        this.filled = j2;
        this.empty = j3;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope cache = (DrawScope) obj;
        cache.getClass();
        // The bar width is 3.5 dp converted to pixels. For example, at density 1 with a width of
        // 84.5 px, the gap is (84.5 − 7 × 3.5) / 6 = 10 px.
        float barW = ComposeGraphics.toPx(cache, (float) 3.5);
        // Seven bars of equal width with six equal gaps across the full width.
        float gap = (Float.intBitsToFloat((int) (ComposeGraphics.getSize(cache) >> 32)) - 7.0F * barW) / 6.0F;

        for (int i = 0; i < 7; i++) {
            // `getOrNull` yields null when the list has fewer than seven entries, so a short list
            // leaves its trailing slots undrawn. A null element also leaves its slot empty.
            Float f2 = (Float) CollectionsKt.getOrNull(this.values, i);
            if (f2 != null) {
                float v = f2.floatValue();
                boolean highlighted = highlightLast && i == 6;
                float h = Float.intBitsToFloat((int) (ComposeGraphics.getSize(cache) & 0xffffffffL));
                float clamped = RangesKt.coerceIn(v, 0.0f, 1.0f);
                // The value is clamped to 0..1 and mapped onto 24%..100% of the draw height. For
                // example, 0.5 on a 100 px height gives (0.38 + 0.24) × 100 = 62 px. A value of 0,
                // or any negative value, still draws a 24 px stub.
                float barH = (clamped * 0.76F + 0.24F) * h;
                // The 3 dp minimum keeps a bar visible on very short canvases, where 24% of the
                // height would fall below it.
                float min = ComposeGraphics.toPx(cache, 3);
                if (barH < min) {
                    barH = min;
                }
                float radius = ComposeGraphics.toPx(cache, (float) 1.5);
                // Only slot 6 can take `highlight`, and only when `highlightLast` is set.
                // Otherwise the raw, unclamped value decides the colour: above zero gives
                // `filled`, and zero or below gives `empty`.
                long color = highlighted ? highlight : v > 0.0f ? filled : empty;
                // Each bar starts at i × (barW + gap). In the 84.5 px example, bar 6 starts at 6 ×
                // 13.5 = 81 px and ends at 84.5 px, flush with the right edge.
                float startX = (barW + gap) * i;
                // Subtracting the bar height from the full height anchors every bar to the bottom
                // edge.
                float startY = Float.intBitsToFloat((int) (ComposeGraphics.getSize(cache) & 0xffffffffL)) - barH;

                // The x and y floats are packed into one long, with x in the high 32 bits and y in
                // the low 32 bits. `getSize` is read back using the same layout.
                long pivot =
                        (long) Float.floatToRawIntBits(startX) << 32
                                | Float.floatToRawIntBits(startY) & 0xffffffffL;

                // Despite its name, this packs the bar's width and height, which become the size
                // argument of `drawRoundRect`.
                long top =
                        (long) Float.floatToRawIntBits(barW) << 32
                                | Float.floatToRawIntBits(barH) & 0xffffffffL;
                ComposeGraphics.drawRoundRect(
                        cache,
                        color,
                        pivot,
                        top,
                        (long) Float.floatToRawIntBits(radius) << 32
                                | Float.floatToRawIntBits(radius) & 0xffffffffL,
                        null,
                        240
                );
            }
        }
        return Unit.INSTANCE;
    }
}
