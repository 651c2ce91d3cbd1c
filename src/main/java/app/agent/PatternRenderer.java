/*
 * Draws a small pictogram for a FileKind into a DrawScope. Every shape is scaled from the current
 * draw size, so one instance fits any area. Each case reads the size through
 * ComposeGraphics.getSize and unpacks the width or height. It then builds packed offsets, sizes
 * and corner radii and hands them to the ComposeGraphics draw helpers, together with one of the
 * four stored colour values. Stroke widths, corner radii and small offsets go through
 * ComposeGraphics.toPx rather than being used as raw pixel values.
 */
package app.agent;

import app.interop.ComposeGraphics;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.NoWhenBranchMatchedException;

public final class PatternRenderer implements Function1 {
    /**
     * Only its ordinal is used, to pick the pattern drawn.
     */
    public final FileKind kind;
    /**
     * The four longs are passed directly to the draw calls as colours. Which one a case uses
     * varies: cases 0, 1, 5 and 7 use primary, case 2 uses secondary, case 3 uses tertiary, and
     * cases 4 and 6 mix several.
     */
    public final long primary;
    public final long secondary;
    public final long tertiary;
    public final long quaternary;

    public PatternRenderer(FileKind kind, long primary, long secondary, long tertiary, long quaternary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    // Offsets and sizes are packed as two floats: x (width) in the high 32 bits, y (height) in the low 32 bits.
    @Override
    public final Object invoke(Object obj) {
        DrawScope drawContext = (DrawScope) obj;
        drawContext.getClass();
        // Keyed on the ordinal, so reordering FileKind changes the icons. Ordinal 8 draws nothing.
        // Any unlisted ordinal throws NoWhenBranchMatchedException.
        switch (this.kind.ordinal()) {
            case 0:
                // Case 0 draws five horizontal rules spaced 14% of the height apart. With height
                // 100 they sit at y 0, 14, 28, 42 and 56. The fifth rule (i == 4) spans 45% of the
                // width, e.g. 90 when the width is 200.
                float lineSpacing = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 4294967295L)) * 0.14f;
                for (int i = 0; i < 5; i++) {
                    float lineY = i * lineSpacing;
                    long readPacked = ComposeGraphics.getSize(drawContext);
                    float lineLength = i == 4 ? Float.intBitsToFloat((int) (readPacked >> 32)) * 0.45f : Float.intBitsToFloat((int) (readPacked >> 32));
                    // Masking the y bits with 4294967295L stops a negative int from sign-extending
                    // into the high half and corrupting x.
                    long lineStart = ((long) Float.floatToRawIntBits(0.0f) << 32) | (Float.floatToRawIntBits(lineY) & 4294967295L);
                    long lineEnd = ((long) Float.floatToRawIntBits(lineLength) << 32) | (Float.floatToRawIntBits(lineY) & 4294967295L);
                    ComposeGraphics.drawLine(drawContext, this.primary, lineStart, lineEnd, ComposeGraphics.toPx(drawContext, 1.5f), 496);
                }
                break;
            case 1:
                // Case 1 lays out a 3 by 4 grid of outlined cells in the top 65% of the height.
                // For example, width 90 and height 100 give cells 30 wide and 16.25 high.
                float cellWidth = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) / 3;
                float cellHeight = (Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 4294967295L)) * 0.65f) / 4;
                int row = 0;
                while (row < 4) {
                    int column = 0;
                    while (column < 3) {
                        long cellTopLeft = ((long) Float.floatToRawIntBits(column * cellWidth) << 32) | (Float.floatToRawIntBits(row * cellHeight) & 4294967295L);
                        // Each cell is shrunk by toPx(1) on both axes, which leaves a gap between
                        // neighbouring outlines.
                        long cellSize = ((long) Float.floatToRawIntBits(cellWidth - ComposeGraphics.toPx(drawContext, 1)) << 32) | (Float.floatToRawIntBits(cellHeight - ComposeGraphics.toPx(drawContext, 1)) & 4294967295L);
                        float scaleOf = ComposeGraphics.toPx(drawContext, 0.75f);
                        ComposeGraphics.drawRect(drawContext, this.primary, cellTopLeft, cellSize, ComposeGraphics.stroke(scaleOf, 0.0f, 0, 0, null, 30), 104);
                        column++;
                    }
                    row++;
                }
                break;
            case 2:
                // Case 2 is a full-width rounded frame whose height is derived from the width
                // alone at 16:9, e.g. width 160 gives height 90. The draw height is not read.
                float frameHeight = (Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) * 9.0f) / 16.0f;
                long frameSize = ((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32))) << 32) | (Float.floatToRawIntBits(frameHeight) & 4294967295L);
                float frameCornerRadius = ComposeGraphics.toPx(drawContext, 1);
                long frameCorners = ((long) Float.floatToRawIntBits(frameCornerRadius) << 32) | (Float.floatToRawIntBits(frameCornerRadius) & 4294967295L);
                // The offset 0L is the packed origin (0, 0), because 0.0f has all-zero bits.
                ComposeGraphics.drawRoundRect(drawContext, this.secondary, 0L, frameSize, frameCorners, null, 242);
                break;
            case 3:
                // Case 3 fills a square whose side is the smaller of the width and 65% of the
                // height. For example, 100 by 120 gives min(100, 78) = 78.
                float min = Math.min(Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)), 0.65f * Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 4294967295L)));
                long squareSize = ((long) Float.floatToRawIntBits(min) << 32) | (Float.floatToRawIntBits(min) & 4294967295L);
                ComposeGraphics.drawRect(drawContext, this.tertiary, 0L, squareSize, null, 122);
                break;
            case 4:
                // Case 4 draws a rounded frame 62% of the height tall. Over it come a filled
                // five-point outline in primary and a circle in a variant of quaternary.
                float imageHeight = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 4294967295L)) * 0.62f;
                long readPacked2 = ComposeGraphics.getSize(drawContext);
                long imageSize = ((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (readPacked2 >> 32))) << 32) | (Float.floatToRawIntBits(imageHeight) & 4294967295L);
                float imageCornerRadius = ComposeGraphics.toPx(drawContext, 1.5f);
                long imageCorners = ((long) Float.floatToRawIntBits(imageCornerRadius) << 32) | (Float.floatToRawIntBits(imageCornerRadius) & 4294967295L);
                ComposeGraphics.drawRoundRect(drawContext, this.tertiary, 0L, imageSize, imageCorners, null, 242);
                // The x values are fractions of the width and the y values fractions of
                // imageHeight. The highest y fraction is 0.85, so every point stays inside the
                // frame.
                Path mountainPath = AndroidPath_androidKt.Path();
                mountainPath.moveTo(Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) * 0.12f, imageHeight * 0.85f);
                mountainPath.lineTo(Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) * 0.42f, imageHeight * 0.38f);
                mountainPath.lineTo(Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) * 0.65f, imageHeight * 0.68f);
                mountainPath.lineTo(Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) * 0.78f, imageHeight * 0.5f);
                mountainPath.lineTo(Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) * 0.9f, imageHeight * 0.85f);
                mountainPath.close();
                ComposeGraphics.drawPath(drawContext, mountainPath, this.primary, null, 60);
                // The circle's centre is at 72% of the width and 28% of imageHeight, and its
                // radius is 9% of the width. With width 100 that is a radius of 9 at x 72.
                long sunCenter = ((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) * 0.72f) << 32) | (Float.floatToRawIntBits(imageHeight * 0.28f) & 4294967295L);
                ComposeGraphics.drawCircle(drawContext, ComposeGraphics.copy(this.quaternary, 0.55f), Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) * 0.09f, sunCenter, null, 120);
                break;
            case 5:
                // Case 5 draws six vertical bars, each centred in its sixth of the width and
                // vertically on 40% of the height. Each bar's length is 45% of the height times
                // its entry in barScales. For width 120 and height 100 the first bar sits at x 10,
                // is 13.5 long, and runs from y 33.25 to 46.75.
                float[] barScales = {0.3f, 0.7f, 0.45f, 0.9f, 0.55f, 0.35f};
                float barSpacing = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) / 6;
                int barPosition = 0;
                // barPosition and barIndex start together and advance together, so they always
                // hold the same value.
                int barIndex = 0;
                while (barIndex < 6) {
                    float barScale = barScales[barIndex];
                    float barHeight = (Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 4294967295L)) * 0.45f) * barScale;
                    float barX = (barSpacing * 0.5f) + (barPosition * barSpacing);
                    float halfBarHeight = barHeight / 2.0f;
                    long barTop = ((long) Float.floatToRawIntBits(barX) << 32) | (Float.floatToRawIntBits((Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 4294967295L)) * 0.4f) - halfBarHeight) & 4294967295L);
                    long barBottom = ((long) Float.floatToRawIntBits(barX) << 32) | (Float.floatToRawIntBits((Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 4294967295L)) * 0.4f) + halfBarHeight) & 4294967295L);
                    ComposeGraphics.drawLine(drawContext, this.primary, barTop, barBottom, ComposeGraphics.toPx(drawContext, 1.5f), 496);
                    barIndex++;
                    barPosition++;
                }
                break;
            case 6:
                // Case 6 repeats the 16:9 frame of case 2, but in tertiary, and adds a
                // right-pointing triangle in quaternary at the frame's centre.
                float videoHeight = (Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) * 9.0f) / 16.0f;
                long videoSize = ((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32))) << 32) | (Float.floatToRawIntBits(videoHeight) & 4294967295L);
                float videoCornerRadius = ComposeGraphics.toPx(drawContext, 1);
                long videoCorners = ((long) Float.floatToRawIntBits(videoCornerRadius) << 32) | (Float.floatToRawIntBits(videoCornerRadius) & 4294967295L);
                ComposeGraphics.drawRoundRect(drawContext, this.tertiary, 0L, videoSize, videoCorners, null, 242);
                float centerX = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) >> 32)) / 2.0f;
                float centerY = videoHeight / 2.0f;
                Path playTriangle = AndroidPath_androidKt.Path();
                // The vertices are (cx - 2, cy - 3), (cx + 3, cy) and (cx - 2, cy + 3) in toPx
                // units, so the triangle is 5 wide and 6 tall around the centre.
                playTriangle.moveTo(centerX - ComposeGraphics.toPx(drawContext, 2), centerY - ComposeGraphics.toPx(drawContext, 3));
                playTriangle.lineTo(ComposeGraphics.toPx(drawContext, 3) + centerX, centerY);
                playTriangle.lineTo(centerX - ComposeGraphics.toPx(drawContext, 2), ComposeGraphics.toPx(drawContext, 3) + centerY);
                playTriangle.close();
                ComposeGraphics.drawPath(drawContext, playTriangle, this.quaternary, null, 60);
                break;
            case 7:
                // Case 7 draws three rules spaced 16% of the height apart; the third is half the
                // width. With height 50 they sit at y 0, 8 and 16.
                float rowSpacing = Float.intBitsToFloat((int) (ComposeGraphics.getSize(drawContext) & 4294967295L)) * 0.16f;
                for (int i = 0; i < 3; i++) {
                    float rowY = i * rowSpacing;
                    long packedSize = ComposeGraphics.getSize(drawContext);
                    float rowLength = i == 2 ? Float.intBitsToFloat((int) (packedSize >> 32)) * 0.5f : Float.intBitsToFloat((int) (packedSize >> 32));
                    long rowStart = ((long) Float.floatToRawIntBits(0.0f) << 32) | (Float.floatToRawIntBits(rowY) & 4294967295L);
                    long rowEnd = ((long) Float.floatToRawIntBits(rowLength) << 32) | (Float.floatToRawIntBits(rowY) & 4294967295L);
                    ComposeGraphics.drawLine(drawContext, this.primary, rowStart, rowEnd, ComposeGraphics.toPx(drawContext, 1.5f), 496);
                }
                break;
            case 8:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
