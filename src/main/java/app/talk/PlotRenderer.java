/*
 * Draws a chart into a Compose DrawScope when called as a one-argument function. It reads the
 * canvas size and draws three horizontal guide lines. It then draws the series values as lines
 * with dots, as bars, or as error bars, chosen by the ordinal of the chart kind. Every vertical
 * position comes from AttachmentPicker.offsetForValue, using rangeMin and a span clamped to at
 * least 1.0E-6. Categories share the width in equal slots. Each series uses baseColor, with an
 * alpha that falls by series index.
 */
package app.talk;

import app.files3.AttachmentPicker;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Path;
import kotlin.NoWhenBranchMatchedException;
import app.interop.ComposeGraphics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Used as the drawing lambda: invoke is called with a DrawScope and draws only from the five final
 * fields set in the constructor.
 */
public final class PlotRenderer implements Function1 {
    /**
     * Colour at full alpha for series 0; later series use copies of it with lower alpha.
     */
    public final long baseColor;
    public final double rangeMax;
    public final double rangeMin;
    public final TalkChart series;
    /**
     * Passed to drawLine in the same place the series colour goes, so it sets the colour of the
     * three grid lines.
     */
    public final long strokeStyle;

    public PlotRenderer(double rangeMax, double rangeMin, TalkChart series, long strokeStyle, long baseColor) {
        this.rangeMax = rangeMax;
        this.rangeMin = rangeMin;
        this.series = series;
        this.strokeStyle = strokeStyle;
        this.baseColor = baseColor;
    }

    // Offsets, sizes and corner radii are packed as two floats in one long: x in the high bits, y in the low bits.
    @Override
    public final Object invoke(Object receiver) {
        DrawScope drawScope = (DrawScope) receiver;
        // Throws NullPointerException at once if the receiver is null.
        drawScope.getClass();
        float width = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawScope) >> 32));
        float height = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawScope) & 4294967295L));
        double range = this.rangeMax - this.rangeMin;
        // The span is clamped so offsetForValue always gets a positive range, even when rangeMax
        // equals or is below rangeMin; with both at 5.0 the span becomes 1.0E-6.
        if (range < 1.0E-6d) {
            range = 1.0E-6d;
        }
        // Horizontal grid lines at the top, middle and bottom of the plot
        Iterator gridIterator = CollectionsKt.listOf(new Float[]{Float.valueOf(0.0f), Float.valueOf(height / 2.0f), Float.valueOf(height)}).iterator();
        while (gridIterator.hasNext()) {
            float lineY = ((Number) gridIterator.next()).floatValue();
            // Both endpoints share lineY, so each guide line runs across the full width from x = 0
            // to x = width.
            long start = ((long) Float.floatToRawIntBits(0.0f) << 32) | (Float.floatToRawIntBits(lineY) & 4294967295L);
            long end = ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(lineY) & 4294967295L);
            ComposeGraphics.drawLine(drawScope, this.strokeStyle, start, end, ComposeGraphics.toPx(drawScope, (float) 0.5d), 496);
        }
        // An empty category or series list counts as 1, so slotWidth and the bar-width division
        // never divide by zero; with width 300 and 3 categories each slot is 100 wide.
        int categoryCount = Math.max(((List) this.series.categories).size(), 1);
        int seriesCount = Math.max(((List) this.series.series).size(), 1);
        float slotWidth = width / categoryCount;
        int kindOrdinal = this.series.kind.ordinal();
        long color = this.baseColor;
        // Ordinal 1 draws lines, 0 and 2 draw bars, and 3 draws error bars. Any other ordinal
        // throws without drawing data.
        if (kindOrdinal != 1) {
            if (kindOrdinal != 0 && kindOrdinal != 2) {
                if (kindOrdinal != 3) {
                    throw new NoWhenBranchMatchedException();
                }
                // Error bars: a vertical stroke with a cap at each end
                float capWidth = Math.min(slotWidth * 0.22f, ComposeGraphics.toPx(drawScope, 10));
                Iterator seriesIterator = ((Iterable) this.series.series).iterator();
                int seriesIndex = 0;
                while (seriesIterator.hasNext()) {
                    Object nextSeries = seriesIterator.next();
                    int nextSeriesIndex = seriesIndex + 1;
                    // An index that wraps past Int.MAX_VALUE turns negative, and
                    // throwIndexOverflow throws, so the slot arithmetic below never sees a
                    // negative index.
                    if (seriesIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Series item = (Series) nextSeries;
                    // The alpha given to ComposeGraphics.copy falls by 0.28 per series with a floor of 0.3.
                    // Series 0, 1, 2 and 3 get 1.0, 0.72, 0.44 and 0.3.
                    long seriesColor = ComposeGraphics.copy(color, Math.max(0.3f, 1.0f - (seriesIndex * 0.28f)));
                    // Spreads the series symmetrically around the slot centre. With 3 series the
                    // shifts are -1, 0 and +1 times ComposeGraphics.toPx(drawScope, 8). A single series is not
                    // shifted.
                    float shift = seriesCount == 1 ? 0.0f : ComposeGraphics.toPx(drawScope, 8) * (seriesIndex - ((seriesCount - 1) / 2.0f));
                    Iterator valueIterator = item.values.iterator();
                    int valueIndex = 0;
                    while (valueIterator.hasNext()) {
                        Object nextValue = valueIterator.next();
                        int nextValueIndex = valueIndex + 1;
                        if (valueIndex < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        ChartValue chartValue = (ChartValue) nextValue;
                        // A null value draws nothing, but valueIndex still advances, so later
                        // values stay in their own slots.
                        if (chartValue != null) {
                            // Value i sits at the centre of slot i plus the series shift; with
                            // slotWidth 100 and i = 2, x is 250 before shifting.
                            float x = (valueIndex * slotWidth) + (slotWidth / 2.0f) + shift;
                            double otherEnd;
                            // The bar's second end is the NumberValue's own value or the
                            // RangeValue's low; any other ChartValue type throws
                            // NoWhenBranchMatchedException.
                            if (chartValue instanceof NumberValue) {
                                otherEnd = ((NumberValue) chartValue).value;
                            } else {
                                if (!(chartValue instanceof RangeValue)) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                otherEnd = ((RangeValue) chartValue).low;
                            }
                            float endY = AttachmentPicker.offsetForValue(this.rangeMin, range, height, otherEnd);
                            float valueY = AttachmentPicker.offsetForValue(this.rangeMin, range, height, chartValue.getValue());
                            // The thick stroke joins valueY and endY at one x. The two thin caps
                            // drawn next sit at valueY and at endY.
                            ComposeGraphics.drawLine(drawScope, seriesColor, ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(valueY) & 4294967295L), ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(endY) & 4294967295L), ComposeGraphics.toPx(drawScope, 6), 480);
                            float halfCap = capWidth / 2.0f;
                            float capLeft = x - halfCap;
                            long capStart = ((long) Float.floatToRawIntBits(capLeft) << 32) | (Float.floatToRawIntBits(valueY) & 4294967295L);
                            float capRight = x + halfCap;
                            long capEnd = ((long) Float.floatToRawIntBits(capRight) << 32) | (Float.floatToRawIntBits(valueY) & 4294967295L);
                            float capStroke = (float) 1.5d;
                            ComposeGraphics.drawLine(drawScope, seriesColor, capStart, capEnd, ComposeGraphics.toPx(drawScope, capStroke), 480);
                            ComposeGraphics.drawLine(drawScope, seriesColor, ((long) Float.floatToRawIntBits(capLeft) << 32) | (Float.floatToRawIntBits(endY) & 4294967295L), ((long) Float.floatToRawIntBits(capRight) << 32) | (Float.floatToRawIntBits(endY) & 4294967295L), ComposeGraphics.toPx(drawScope, capStroke), 480);
                        }
                        valueIndex = nextValueIndex;
                    }
                    seriesIndex = nextSeriesIndex;
                }
                return Unit.INSTANCE;
            }
            // Bars: each slot is shared by the series, drawn from the zero line
            float inset = slotWidth * 0.16f;
            float groupWidth = slotWidth - (2.0f * inset);
            if (groupWidth < 4.0f) {
                groupWidth = 4.0f;
            }
            // Only (seriesCount - 1) gaps come out of the group. With 3 series and a 2-pixel gap,
            // each bar is (68 - 4) / 3, about 21.3, with a floor of 3.
            float barGap = seriesCount > 1 ? ComposeGraphics.toPx(drawScope, 2) : 0.0f;
            float barWidth = (groupWidth - ((seriesCount - 1) * barGap)) / seriesCount;
            if (barWidth < 3.0f) {
                barWidth = 3.0f;
            }
            // zeroY is the baseline each bar grows from, so positive and negative values extend to
            // opposite sides of it.
            float zeroY = AttachmentPicker.offsetForValue(this.rangeMin, range, height, 0.0d);
            Iterator seriesIterator = ((Iterable) this.series.series).iterator();
            int seriesIndex = 0;
            while (seriesIterator.hasNext()) {
                Object nextSeries = seriesIterator.next();
                int nextSeriesIndex = seriesIndex + 1;
                if (seriesIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Series item = (Series) nextSeries;
                long seriesColor = ComposeGraphics.copy(color, Math.max(0.3f, 1.0f - (seriesIndex * 0.28f)));
                Iterator valueIterator = item.values.iterator();
                int valueIndex = 0;
                while (valueIterator.hasNext()) {
                    Object nextValue = valueIterator.next();
                    int nextValueIndex = valueIndex + 1;
                    if (valueIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ChartValue chartValue = (ChartValue) nextValue;
                    if (chartValue != null) {
                        // Taking min and max against zeroY gives a top edge and a positive height
                        // whichever side of zero the value lies on.
                        float top = Math.min(AttachmentPicker.offsetForValue(this.rangeMin, range, height, chartValue.getValue()), zeroY);
                        float bottom = Math.max(AttachmentPicker.offsetForValue(this.rangeMin, range, height, chartValue.getValue()), zeroY);
                        // Left edge is slot start plus inset, plus one bar width and gap per
                        // earlier series. For slot 1 and series 2 with slotWidth 100, that is 116
                        // + 2 × (barGap + barWidth).
                        long topLeft = ((long) Float.floatToRawIntBits((seriesIndex * (barGap + barWidth)) + (inset + (valueIndex * slotWidth))) << 32) | (Float.floatToRawIntBits(top) & 4294967295L);
                        float barHeight = bottom - top;
                        // Heights below 2 are raised to 2 so a value at or near zero still shows
                        // as a thin bar.
                        if (barHeight < 2.0f) {
                            barHeight = 2.0f;
                        }
                        long barSize = ((long) Float.floatToRawIntBits(barWidth) << 32) | (Float.floatToRawIntBits(barHeight) & 4294967295L);
                        float cornerX = ComposeGraphics.toPx(drawScope, 3);
                        float cornerY = ComposeGraphics.toPx(drawScope, 3);
                        ComposeGraphics.drawRoundRect(drawScope, seriesColor, topLeft, barSize, ((long) Float.floatToRawIntBits(cornerX) << 32) | (Float.floatToRawIntBits(cornerY) & 4294967295L), null, 240);
                    }
                    valueIndex = nextValueIndex;
                }
                seriesIndex = nextSeriesIndex;
            }
            return Unit.INSTANCE;
        }
        // Lines: one polyline per series with a dot on each point; a missing value breaks the line
        Iterator seriesIterator = ((Iterable) this.series.series).iterator();
        int seriesIndex = 0;
        while (seriesIterator.hasNext()) {
            Object nextSeries = seriesIterator.next();
            int nextSeriesIndex = seriesIndex + 1;
            if (seriesIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Series item = (Series) nextSeries;
            long seriesColor = ComposeGraphics.copy(color, Math.max(0.3f, 1.0f - (seriesIndex * 0.28f)));
            Path path = AndroidPath_androidKt.Path();
            ArrayList points = new ArrayList();
            Iterator valueIterator = item.values.iterator();
            int valueIndex = 0;
            boolean started = false;
            while (valueIterator.hasNext()) {
                Object nextValue = valueIterator.next();
                int nextValueIndex = valueIndex + 1;
                if (valueIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ChartValue chartValue = (ChartValue) nextValue;
                // A null value ends the current run, so the next real value starts a new subpath
                // with moveTo instead of joining across the gap.
                if (chartValue == null) {
                    started = false;
                } else {
                    double value = chartValue.getValue();
                    float x = (valueIndex * slotWidth) + (slotWidth / 2.0f);
                    float y = AttachmentPicker.offsetForValue(this.rangeMin, range, height, value);
                    // Each drawn point is also kept so a dot can be put on it after the line,
                    // including points that stand alone between gaps.
                    points.add(Long.valueOf(((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 4294967295L)));
                    if (started) {
                        path.lineTo(x, y);
                    } else {
                        path.moveTo(x, y);
                        started = true;
                    }
                }
                valueIndex = nextValueIndex;
            }
            // With fewer than two points there is no segment to stroke, so only the dot is drawn.
            if (points.size() >= 2) {
                ComposeGraphics.drawPath(drawScope, path, seriesColor, ComposeGraphics.stroke(ComposeGraphics.toPx(drawScope, 2), 0.0f, 1, 1, null, 18), 52);
            }
            Iterator pointIterator = points.iterator();
            while (pointIterator.hasNext()) {
                long point = ((Long) pointIterator.next()).longValue();
                // Dots are drawn after the path so they sit on top of the line.
                ComposeGraphics.drawCircle(drawScope, seriesColor, ComposeGraphics.toPx(drawScope, (float) 3.2d), point, null, 120);
            }
            seriesIndex = nextSeriesIndex;
        }
        return Unit.INSTANCE;
    }
}
